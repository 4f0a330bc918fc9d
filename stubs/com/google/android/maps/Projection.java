// Stand-in for the maps add-on library (com.google.android.maps), which no registry serves.
package com.google.android.maps;

import android.graphics.Point;

/** Converts between points and screen pixels, in the Mercator projection of the map's centre and zoom. */
public class Projection {
    private static final double EQUATOR_METERS = 40075016.686;
    private final MapView mapView;

    /**
     * A class built from the MapView here, whereas the library's Projection is an interface that
     * callers get only from MapView.getProjection.
     */
    Projection(MapView mapView) {
        this.mapView = mapView;
    }

    private static double worldPixels(int zoom) {
        return 256 * Math.pow(2, zoom);
    }

    private static double worldX(GeoPoint point, double world) {
        return (point.getLongitudeE6() / 1E6 + 180) / 360 * world;
    }

    private static double worldY(GeoPoint point, double world) {
        double lat = Math.toRadians(point.getLatitudeE6() / 1E6);
        return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * world;
    }

    public Point toPixels(GeoPoint point, Point out) {
        double world = worldPixels(mapView.getZoomLevel());
        GeoPoint center = mapView.getMapCenter();
        if (out == null) {
            out = new Point();
        }
        out.x = (int) Math.round(worldX(point, world) - worldX(center, world) + mapView.viewWidth() / 2.0);
        out.y = (int) Math.round(worldY(point, world) - worldY(center, world) + mapView.viewHeight() / 2.0);
        return out;
    }

    public GeoPoint fromPixels(int x, int y) {
        double world = worldPixels(mapView.getZoomLevel());
        GeoPoint center = mapView.getMapCenter();
        double wx = worldX(center, world) + x - mapView.viewWidth() / 2.0;
        double wy = worldY(center, world) + y - mapView.viewHeight() / 2.0;
        double lon = wx / world * 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / world))));
        return new GeoPoint((int) Math.round(lat * 1E6), (int) Math.round(lon * 1E6));
    }

    public float metersToEquatorPixels(float meters) {
        return (float) (meters * worldPixels(mapView.getZoomLevel()) / EQUATOR_METERS);
    }
}
