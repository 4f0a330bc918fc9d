package jsmc.opendata.parcsanantes.view;

import android.view.View;

/**
 * Show the parkings around the parc
 */
final class MapDetailTrafficClickListener implements View.OnClickListener {

    final MapDetailView mapDetailView;

    MapDetailTrafficClickListener(MapDetailView mapDetailView) {
        this.mapDetailView = mapDetailView;
    }

    /**
     * Stops following the position first, then shows the parkings on the map.
     */
    @Override
    public final void onClick(View v) {
        this.mapDetailView.stopFollowMe();
        this.mapDetailView.showParkings();
    }
}
