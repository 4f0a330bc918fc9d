/*
 * Click listener for the detail screen's share button: it passes its DetailView to the static
 * DetailView.shareParc.
 */
package jsmc.opendata.parcsanantes.view;

import android.view.View;

/**
 * Listener that shares the parc
 */
final class DetailShareClickListener implements View.OnClickListener {

    final DetailView detailView;

    DetailShareClickListener(DetailView detailView) {
        this.detailView = detailView;
    }

    /**
     * The clicked view is ignored; every click shares the current parc.
     */
    @Override
    public final void onClick(View view) {
        // DetailTest expects a chooser wrapping an ACTION_SEND, with the park's name as subject.
        DetailView.shareParc(detailView);
    }
}
