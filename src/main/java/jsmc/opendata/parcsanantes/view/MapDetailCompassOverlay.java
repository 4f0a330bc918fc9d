package jsmc.opendata.parcsanantes.view;

import android.content.Context;
import android.location.Location;

import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;

/**
 * Overlay that forwards location updates to the map view
 */
final class MapDetailCompassOverlay extends MyLocationOverlay {

    final MapDetailView mapDetailView;

    MapDetailCompassOverlay(MapDetailView mapDetailView, Context context, MapView mapView) {
        super(context, mapView);
        this.mapDetailView = mapDetailView;
    }

    /**
     * The base overlay handles the new fix before the map view is notified. Every location change
     * reaches onLocationUpdate.
     */
    @Override
    public final void onLocationChanged(Location location) {
        super.onLocationChanged(location);
        this.mapDetailView.onLocationUpdate(location);
    }
}
