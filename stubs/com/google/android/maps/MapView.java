// Stand-in for the maps add-on library (com.google.android.maps), which no registry serves.
// It loads no tiles: it draws a plain background (another colour for the satellite layer), then
// its overlays, then its children, each placed at its GeoPoint.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {
    /** Size used for the projection while the view is not laid out yet. */
    private static final int DEFAULT_SIZE = 480;
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);
    private GeoPoint center = new GeoPoint(0, 0);
    private int zoom = 1;
    private boolean satellite = false;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /** Places a child so that its alignment (Gravity flags) point lies on a GeoPoint. */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public static final int BOTTOM_CENTER = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        final GeoPoint point;
        final int alignment;

        public LayoutParams(int width, int height, GeoPoint point, int alignment) {
            super(width, height);
            this.point = point;
            this.alignment = alignment;
        }
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public MapController getController() {
        return controller;
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public void setSatellite(boolean satellite) {
        this.satellite = satellite;
        invalidate();
    }

    public boolean isSatellite() {
        return satellite;
    }

    public int getZoomLevel() {
        return zoom;
    }

    /**
     * Package-private here, while the library's getMapCenter is public.
     */
    GeoPoint getMapCenter() {
        return center;
    }

    void moveTo(GeoPoint center, int zoom) {
        this.center = center;
        this.zoom = zoom;
        requestLayout();
        invalidate();
    }

    int viewWidth() {
        return getWidth() > 0 ? getWidth() : DEFAULT_SIZE;
    }

    int viewHeight() {
        return getHeight() > 0 ? getHeight() : DEFAULT_SIZE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(DEFAULT_SIZE, widthMeasureSpec),
                getDefaultSize(DEFAULT_SIZE, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth(), height = child.getMeasuredHeight();
            int x = 0, y = 0;
            if (child.getLayoutParams() instanceof LayoutParams) {
                LayoutParams params = (LayoutParams) child.getLayoutParams();
                Point p = getProjection().toPixels(params.point, null);
                int horizontal = params.alignment & Gravity.HORIZONTAL_GRAVITY_MASK;
                int vertical = params.alignment & Gravity.VERTICAL_GRAVITY_MASK;
                x = p.x - (horizontal == Gravity.CENTER_HORIZONTAL ? width / 2 : horizontal == Gravity.RIGHT ? width : 0);
                y = p.y - (vertical == Gravity.CENTER_VERTICAL ? height / 2 : vertical == Gravity.BOTTOM ? height : 0);
            }
            child.layout(x, y, x + width, y + height);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(satellite ? Color.rgb(60, 80, 60) : Color.rgb(235, 230, 220));
        for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
            // Each overlay is drawn once, with shadow false. The library first draws a shadow pass
            // with true.
            overlay.draw(canvas, this, false);
        }
    }

    /** A tap goes to the overlays, the last added first, until one takes it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // Only lifting a finger counts, as a tap wherever it lands. The map is never panned by a
        // drag as the library does.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            GeoPoint point = getProjection().fromPixels((int) event.getX(), (int) event.getY());
            for (int i = overlays.size() - 1; i >= 0; i--) {
                if (overlays.get(i).onTap(point, this)) {
                    break;
                }
            }
        }
        return true;
    }
}
