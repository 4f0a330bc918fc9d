/*
 * Click listener for the detail screen's directions button: it passes the DetailView it was built
 * with to the static DetailView.showDirections.
 */
package jsmc.opendata.parcsanantes.view;

import android.view.View;

/**
 * Listener that asks for directions to the parc
 */
final class DetailDirectionsClickListener implements View.OnClickListener {

    final DetailView detailView;

    DetailDirectionsClickListener(DetailView detailView) {
        this.detailView = detailView;
    }

    /**
     * The clicked view is not passed on; the directions go to the current parc.
     */
    @Override
    public final void onClick(View view) {
        // DetailTest expects this click to start an intent whose data carries the park's
        // coordinates and name.
        DetailView.showDirections(detailView);
    }
}
