/*
 * Extends the standard my-location overlay so that every location fix is also passed to
 * MapDetailView.onLocationUpdate.
 */
package jsmc.opendata.parcsanantes.view;

import android.content.Context;
import android.location.Location;

import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;

/**
 * Overlay that forwards location updates to the map view
 */
final class MapDetailLocationOverlay extends MyLocationOverlay {

    final MapDetailView mapDetailView;

    MapDetailLocationOverlay(MapDetailView mapDetailView, Context context, MapView mapView) {
        super(context, mapView);
        this.mapDetailView = mapDetailView;
    }

    @Override
    public final void onLocationChanged(Location location) {
        // The base handling runs first, so the overlay's own position tracking is updated before
        // the view reacts to the new fix.
        super.onLocationChanged(location);
        this.mapDetailView.onLocationUpdate(location);
    }
}
