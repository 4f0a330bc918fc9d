package jsmc.opendata.parcsanantes.view;

import android.view.View;

/**
 * Listener that forwards the click to the detail view
 */
final class DetailThirdClickListener implements View.OnClickListener {

    final DetailView detailView;

    DetailThirdClickListener(DetailView detailView) {
        this.detailView = detailView;
    }

    /**
     * The clicked view is not passed on; the detail view decides what the click does.
     */
    @Override
    public final void onClick(View view) {
        detailView.handleThirdClick();
    }
}
