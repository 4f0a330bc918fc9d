// Stand-in for the maps add-on library (com.google.android.maps), which no registry serves.
package com.google.android.maps;

/** Moves and zooms its MapView. */
public class MapController {
    static final int MIN_ZOOM = 1, MAX_ZOOM = 21;
    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void setCenter(GeoPoint point) {
        mapView.moveTo(point, mapView.getZoomLevel());
    }

    /** Moves at once: the stand-in does not animate. */
    public void animateTo(GeoPoint point) {
        setCenter(point);
    }

    public int setZoom(int zoom) {
        mapView.moveTo(mapView.getMapCenter(), Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)));
        return mapView.getZoomLevel();
    }

    /** Returns false when the zoom is already at its highest. */
    public boolean zoomIn() {
        // Zooms at once, where the library animates the step.
        int zoom = mapView.getZoomLevel();
        return setZoom(zoom + 1) != zoom;
    }

    /** Returns false when the zoom is already at its lowest. */
    public boolean zoomOut() {
        int zoom = mapView.getZoomLevel();
        return setZoom(zoom - 1) != zoom;
    }

    /** Picks the highest zoom at which both spans, in microdegrees, fit in the view. */
    public void zoomToSpan(int latSpanE6, int lonSpanE6) {
        double latitudeScale = 1 / Math.cos(Math.toRadians(mapView.getMapCenter().getLatitudeE6() / 1E6));
        int zoom = MAX_ZOOM;
        while (zoom > MIN_ZOOM) {
            double pixelsPerDegree = 256 * Math.pow(2, zoom) / 360;
            if (lonSpanE6 / 1E6 * pixelsPerDegree <= mapView.viewWidth()
                    && latSpanE6 / 1E6 * pixelsPerDegree * latitudeScale <= mapView.viewHeight()) {
                break;
            }
            zoom--;
        }
        setZoom(zoom);
    }
}
