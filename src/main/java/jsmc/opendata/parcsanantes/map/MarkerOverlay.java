/*
 * Map overlay that keeps a growing list of items and reports the tapped item's index to an
 * optional listener. ItemizedOverlay reads the items through size() and createItem().
 */
package jsmc.opendata.parcsanantes.map;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

/**
 * Overlay for parcs.
 *
 */
public final class MarkerOverlay extends ItemizedOverlay {
    private ArrayList items = new ArrayList();
    private MarkerTapListener listener = null;

    public MarkerOverlay(Drawable marker) {
        // boundCenterBottom anchors each marker's bottom centre on its point.
        super(ItemizedOverlay.boundCenterBottom(marker));
    }

    public void addItem(OverlayItem overlay) {
        this.items.add(overlay);
        // populate() makes ItemizedOverlay re-read size() and createItem(), so new items show up.
        populate();
    }

    public void setListener(MarkerTapListener listener) {
        this.listener = listener;
    }

    @Override
    protected OverlayItem createItem(int index) {
        return (OverlayItem)this.items.get(index);
    }

    @Override
    protected boolean onTap(int index) {
        if (listener != null) {
            this.listener.onMarkerTapped(index);
        }

        // Every tap on an item is consumed, even when no listener is set.
        return true;
    }

    public int size() {
        return this.items.size();
    }
}
