/*
 * Draws a filled, stroked circle around one map point, optionally with a centred label, and
 * reports taps inside the circle to a listener. The configured radius is square-rooted and taken
 * as metres, then converted to pixels at each draw. The circle is never drawn smaller than one
 * hundredth of the canvas height.
 */
package jsmc.opendata.parcsanantes.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.location.Location;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

/**
 * Overlay drawing a labelled circle around a point.
 *
 */
public final class CircleOverlay extends Overlay {
    private CircleTapListener listener = null;
    private GeoPoint center;
    private Paint strokePaint, fillPaint;
    /**
     * Reported to the listener on a tap; it stays -1 unless setIndex is called.
     */
    private int index = -1;
    /**
     * The effective radius in metres is the square root of this value, both for drawing and for
     * tap tests. For example, 100 gives 10 metres.
     */
    private int radius = 10;
    private String label;
    int textColor, shadowColor, satelliteTextColor;

    public CircleOverlay(GeoPoint center, int fillColor,
            int strokeColor, int textColor, int shadowColor, int satelliteTextColor) {
        this.center = center;

        this.textColor = textColor;
        this.shadowColor = shadowColor;
        this.satelliteTextColor = satelliteTextColor;

        strokePaint = new Paint();
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(2);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(false);
        strokePaint.setStyle(Paint.Style.STROKE);

        fillPaint = new Paint();
        fillPaint.setColor(fillColor);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setListener(CircleTapListener listener) {
        this.listener = listener;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        Point center = mapView.getProjection().toPixels(this.center, null);
        GeoPoint inPoint = this.center;

        // Square root of the configured value, then metres to pixels at the current zoom, using
        // the equator scale.
        final float inRadius = (float)Math.sqrt(radius);
        float outRadius = mapView.getProjection().metersToEquatorPixels(inRadius);

        // Integer division happens before the float conversion. For example, a canvas height of
        // 850 gives 8 px, and this is used as the minimum on-screen radius.
        float border = canvas.getHeight() / 100;
        if (outRadius < border) {
            outRadius = border;
        }

        // Only draw when the circle intersects the visible canvas
        if (center.x + outRadius > 0 && center.x - outRadius < canvas.getWidth()
                && center.y + outRadius > 0 && center.y - outRadius < canvas.getHeight()) {
            canvas.drawCircle(center.x, center.y, outRadius, fillPaint);
            canvas.drawCircle(center.x, center.y, outRadius, strokePaint);

            // When the circle was clamped to the minimum size, the label only appears at zoom
            // levels above 15.
            if (outRadius > border || mapView.getZoomLevel() > 15) {
                Paint textPaint = new Paint();
                textPaint.setAntiAlias(true);
                // Font size follows the radius, clamped to 15..25. For example, a radius of 38.6
                // px rounds to 39, giving 19. A 10 px radius gives -10, which becomes 15.
                int fontSize = Math.round(outRadius) - 20;
                if (fontSize < 15) {
                    fontSize = 15;
                }
                if (fontSize > 25) {
                    fontSize = 25;
                }
                textPaint.setTextSize(fontSize);
                textPaint.setTypeface(Typeface.DEFAULT_BOLD);
                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint.setColor(shadowColor);
                // The shadow copy is drawn first, 1 px down and right, so the main text covers it.
                // setLabel must have been called before a draw reaches this point.
                canvas.drawText(label, center.x + 1, center.y + 1, textPaint);
                if (mapView.isSatellite()) {
                    textPaint.setColor(satelliteTextColor);
                } else {
                    textPaint.setColor(textColor);
                }
                canvas.drawText(label, center.x, center.y, textPaint);
            }
        }
    }

    @Override
    public boolean onTap(GeoPoint geoPoint, MapView mapView) {
        float[] result = new float[1];

        // E6 microdegrees are converted to degrees for Location.distanceBetween.
        double lat1 = this.center.getLatitudeE6() / 1E6;
        double lon1 = this.center.getLongitudeE6() / 1E6;
        double lat2 = geoPoint.getLatitudeE6() / 1E6;
        double lon2 = geoPoint.getLongitudeE6() / 1E6;

        Location.distanceBetween(lat1, lon1, lat2, lon2, result);

        int dist = Math.round(result[0]);

        // Only taps within the circle's radius in metres reach the listener.
        if (dist < Math.sqrt(this.radius) && listener != null) {
            this.listener.onCircleTapped(this.index);
        }

        // The tap is reported as handled when it falls inside the circle or within 50 metres of
        // the centre, even if no listener was notified.
        return (dist < Math.sqrt(this.radius) || dist < 50);
    }
}
