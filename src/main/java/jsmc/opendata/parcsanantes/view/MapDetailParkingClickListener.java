/*
 * Click listener for the map detail view's parking button. DetailTest expects one added overlay,
 * whose markers open a balloon with the parking's name and type.
 */
package jsmc.opendata.parcsanantes.view;

import android.view.View;

/**
 * Show the parkings around the parc
 */
final class MapDetailParkingClickListener implements View.OnClickListener {

    final MapDetailView mapDetailView;

    MapDetailParkingClickListener(MapDetailView mapDetailView) {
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
