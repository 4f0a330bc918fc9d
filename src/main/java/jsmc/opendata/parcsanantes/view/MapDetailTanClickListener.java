package jsmc.opendata.parcsanantes.view;

import android.view.View;

/**
 * Click listener that stops following the position and then calls notifyCenterChanged on its
 * MapDetailView. The order is the same as in the other map detail listeners.
 */
final class MapDetailTanClickListener implements View.OnClickListener {

    final MapDetailView mapDetailView;

    MapDetailTanClickListener(MapDetailView mapDetailView) {
        this.mapDetailView = mapDetailView;
    }

    /**
     * Stops following the position, then tells the map view its center changed.
     */
    @Override
    public final void onClick(View v) {
        this.mapDetailView.stopFollowMe();
        this.mapDetailView.notifyCenterChanged();
    }
}
