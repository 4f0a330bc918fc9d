/*
 * Map overlay with an appendable item list that reports a tapped item's index to an optional site
 * listener. ItemizedOverlay pulls the items through size() and createItem().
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
public final class SiteOverlay extends ItemizedOverlay {
    private ArrayList items = new ArrayList();
    private SiteTapListener listener = null;

    public SiteOverlay(Drawable marker) {
        // The marker is anchored by its bottom centre on each item's point.
        super(ItemizedOverlay.boundCenterBottom(marker));
    }

    public void addItem(OverlayItem overlay) {
        this.items.add(overlay);
        // populate() must follow each addition so the overlay rebuilds its items from
        // createItem().
        populate();
    }

    public void setListener(SiteTapListener listener) {
        this.listener = listener;
    }

    @Override
    protected OverlayItem createItem(int index) {
        return (OverlayItem)this.items.get(index);
    }

    @Override
    protected boolean onTap(int index) {
        if (listener != null) {
            this.listener.onSiteTapped(index);
        }

        // Returns true, so the tap counts as handled whether or not a listener exists.
        return true;
    }

    public int size() {
        return this.items.size();
    }
}
