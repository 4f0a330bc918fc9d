// Stand-in for the maps add-on library (com.google.android.maps), which no registry serves.
package com.google.android.maps;

/** One marked point of an ItemizedOverlay. */
public class OverlayItem {
    private final GeoPoint point;

    /**
     * Title and snippet are dropped here, whereas the library's OverlayItem keeps them and returns
     * them through getTitle and getSnippet.
     */
    public OverlayItem(GeoPoint point, String title, String snippet) {
        this.point = point;
    }

    public GeoPoint getPoint() {
        return point;
    }
}
