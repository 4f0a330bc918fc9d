package jsmc.opendata.parcsanantes.view;

import android.view.View;

/**
 * Listener that stops following the current position
 */
final class MapDetailRefreshClickListener implements View.OnClickListener {

    final MapDetailView mapDetailView;

    MapDetailRefreshClickListener(MapDetailView mapDetailView) {
        this.mapDetailView = mapDetailView;
    }

    /**
     * A click on the balloon's close button stops following the current position and closes the
     * balloon, which gives the map back.
     */
    @Override
    public final void onClick(View v) {
        this.mapDetailView.stopFollowMe();
        this.mapDetailView.closeBalloon();
    }
}
