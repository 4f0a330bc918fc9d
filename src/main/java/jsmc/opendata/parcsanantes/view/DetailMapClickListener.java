/*
 * Click listener for the detail screen's map button: it passes its DetailView to the static
 * DetailView.showOnMap.
 */
package jsmc.opendata.parcsanantes.view;

import android.view.View;

/**
 * Listener that shows the parc in a map app
 */
final class DetailMapClickListener implements View.OnClickListener {

    final DetailView detailView;

    DetailMapClickListener(DetailView detailView) {
        this.detailView = detailView;
    }

    @Override
    public final void onClick(View view) {
        DetailView.showOnMap(detailView);
    }
}
