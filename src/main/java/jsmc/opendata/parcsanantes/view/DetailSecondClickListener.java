package jsmc.opendata.parcsanantes.view;

import android.view.View;

/**
 * Listener that refreshes the detail view
 */
final class DetailSecondClickListener implements View.OnClickListener {

    final DetailView detailView;

    DetailSecondClickListener(DetailView detailView) {
        this.detailView = detailView;
    }

    /**
     * The clicked view is ignored; every click refreshes the whole detail view.
     */
    @Override
    public final void onClick(View view) {
        detailView.refresh();
    }
}
