package jsmc.opendata.parcsanantes.view;

import android.view.View;

/**
 * Toggle traffic mode
 */
final class MapDetailTrafficClickListener implements View.OnClickListener {

    final MapDetailView mapDetailView;

    MapDetailTrafficClickListener(MapDetailView mapDetailView) {
        this.mapDetailView = mapDetailView;
    }

    /**
     * Stops following the position first, then toggles the traffic display on the map.
     */
    @Override
    public final void onClick(View arg0) {
        this.mapDetailView.stopFollowMe();
        this.mapDetailView.toggleTraffic();
    }
}
