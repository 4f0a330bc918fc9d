// Stand-in for the maps add-on library (com.google.android.maps), which no registry serves.
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** Draws one marker per item; a tap inside a marker calls onTap(index). */
public abstract class ItemizedOverlay extends Overlay {
    private final Drawable marker;
    private OverlayItem[] items = new OverlayItem[0];

    public ItemizedOverlay(Drawable marker) {
        this.marker = marker;
    }

    /** Sets the marker's bounds so that its bottom centre lies on the item's point. */
    protected static Drawable boundCenterBottom(Drawable marker) {
        int width = marker.getIntrinsicWidth(), height = marker.getIntrinsicHeight();
        marker.setBounds(-width / 2, -height, width - width / 2, 0);
        return marker;
    }

    /** Reads the items again through size() and createItem(). */
    protected final void populate() {
        items = new OverlayItem[size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = createItem(i);
        }
    }

    protected abstract OverlayItem createItem(int index);

    public abstract int size();

    protected boolean onTap(int index) {
        return false;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        // The shadow argument is ignored and every item gets the shared marker. The library draws
        // a skewed shadow on the shadow pass.
        for (OverlayItem item : items) {
            Point p = mapView.getProjection().toPixels(item.getPoint(), null);
            canvas.save();
            canvas.translate(p.x, p.y);
            marker.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onTap(GeoPoint point, MapView mapView) {
        Projection projection = mapView.getProjection();
        Point tap = projection.toPixels(point, null);
        for (int i = items.length - 1; i >= 0; i--) {
            Point p = projection.toPixels(items[i].getPoint(), null);
            Rect bounds = new Rect(marker.getBounds());
            bounds.offset(p.x, p.y);
            if (bounds.contains(tap.x, tap.y)) {
                return onTap(i);
            }
        }
        return false;
    }
}
