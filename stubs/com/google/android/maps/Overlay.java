// Stand-in for the maps add-on library (com.google.android.maps), which no registry serves.
package com.google.android.maps;

import android.graphics.Canvas;

/** Something drawn over a MapView that may take its taps. */
public abstract class Overlay {
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }

    /** Returns true when the tap was taken. */
    public boolean onTap(GeoPoint point, MapView mapView) {
        return false;
    }
}
