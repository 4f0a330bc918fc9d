// Stand-in for the maps add-on library (com.google.android.maps), which no registry serves.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

/** Shows the device's position, from the LocationManager's fixes, as a dot. */
public class MyLocationOverlay extends Overlay implements LocationListener {
    private final LocationManager locationManager;
    private final MapView mapView;
    private Location lastFix = null;

    public MyLocationOverlay(Context context, MapView mapView) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.mapView = mapView;
    }

    public boolean enableMyLocation() {
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
        return true;
    }

    public void disableMyLocation() {
        locationManager.removeUpdates(this);
    }

    /** The stand-in has no compass: the call is accepted and does nothing. */
    public boolean enableCompass() {
        // Always false, whereas the library's overlay returns true once it has registered a
        // compass sensor.
        return false;
    }

    public void disableCompass() {
    }

    @Override
    public void onLocationChanged(Location location) {
        lastFix = location;
        mapView.postInvalidate();
    }

    /**
     * Draws only a fixed 8-pixel blue dot at the last fix, while the library's overlay also draws
     * an accuracy circle around it.
     */
    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (lastFix != null) {
            Point p = mapView.getProjection().toPixels(new GeoPoint(
                    (int) (lastFix.getLatitude() * 1E6), (int) (lastFix.getLongitude() * 1E6)), null);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLUE);
            canvas.drawCircle(p.x, p.y, 8, paint);
        }
    }
}
