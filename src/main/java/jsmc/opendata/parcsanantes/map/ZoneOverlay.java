/*
 * Map overlay holding appended items and reporting a tapped item's index to an optional zone
 * listener. ItemizedOverlay obtains the items via size() and createItem().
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
public final class ZoneOverlay extends ItemizedOverlay {
    private ArrayList items = new ArrayList();
    private ZoneTapListener listener = null;

    public ZoneOverlay(Drawable marker) {
        // boundCenterBottom places the marker's bottom centre on each item's point.
        super(ItemizedOverlay.boundCenterBottom(marker));
    }

    public void addItem(OverlayItem overlay) {
        this.items.add(overlay);
        // populate() makes the overlay re-query size() and createItem() after each addition.
        populate();
    }

    public void setListener(ZoneTapListener listener) {
        this.listener = listener;
    }

    @Override
    protected OverlayItem createItem(int index) {
        return (OverlayItem)this.items.get(index);
    }

    @Override
    protected boolean onTap(int index) {
        if (listener != null) {
            this.listener.onZoneTapped(index);
        }

        // The tap is always consumed, even with no listener registered.
        return true;
    }

    public int size() {
        return this.items.size();
    }
}
