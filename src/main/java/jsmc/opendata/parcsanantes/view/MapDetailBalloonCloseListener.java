/*
 * Listener for the close button on a map detail balloon. DetailTest expects the balloon's
 * container to be GONE afterwards and the map to be enabled again.
 */
package jsmc.opendata.parcsanantes.view;

import android.view.View;

/**
 * Listener on a balloon's close button
 */
final class MapDetailBalloonCloseListener implements View.OnClickListener {

    final MapDetailView mapDetailView;

    MapDetailBalloonCloseListener(MapDetailView mapDetailView) {
        this.mapDetailView = mapDetailView;
    }

    /**
     * A click on the balloon's close button stops following the current position and closes the
     * balloon, which gives the map back.
     */
    @Override
    public final void onClick(View v) {
        // Following stops first, as in every map detail listener, so the map is not moved again
        // while the balloon closes.
        this.mapDetailView.stopFollowMe();
        this.mapDetailView.closeBalloon();
    }
}
