package jsmc.opendata.parcsanantes.view;

import android.view.View;

/**
 * Listener that toggles the detail mode of the detail view
 */
final class DetailFirstClickListener implements View.OnClickListener {

    final DetailView detailView;

    DetailFirstClickListener(DetailView detailView) {
        this.detailView = detailView;
    }

    /**
     * Each click flips the mode, so two clicks bring back the previous state.
     */
    @Override
    public final void onClick(View view) {
        detailView.invertDetailMode();
    }
}
