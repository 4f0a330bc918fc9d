/*
 * Listener for the map detail view's my-location button. MainTest expects each click to add or
 * remove one overlay and to toggle the button's selected state.
 */
package jsmc.opendata.parcsanantes.view;

import android.view.View;

/**
 * Click handler that stops following, then toggles the location display on the map detail view.
 */
final class MapDetailMyLocationListener implements View.OnClickListener {

    final MapDetailView mapDetailView;

    MapDetailMyLocationListener(MapDetailView mapDetailView) {
        this.mapDetailView = mapDetailView;
    }

    @Override
    public final void onClick(View v) {
        this.mapDetailView.stopFollowMe();
        this.mapDetailView.toggleMyLocation();
    }
}
