package jsmc.opendata.parcsanantes.view;

import android.view.View;

/**
 * Listener that stops following the current position
 */
final class MapDetailCenterClickListener implements View.OnClickListener {

    final MapDetailView mapDetailView;

    MapDetailCenterClickListener(MapDetailView mapDetailView) {
        this.mapDetailView = mapDetailView;
    }

    /**
     * A click here only stops following the current position; the map is not recentred.
     */
    @Override
    public final void onClick(View v) {
        this.mapDetailView.stopFollowMe();
    }
}
