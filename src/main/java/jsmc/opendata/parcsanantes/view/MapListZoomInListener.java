/*
 * Zooms the list map in by one level without any follow-me handling and keeps the zoom buttons
 * consistent.
 */
package jsmc.opendata.parcsanantes.view;

import android.view.View;

/**
 * Simple listener bound to the zoom in button.
 */
final class MapListZoomInListener implements View.OnClickListener {

    final MapListView mapListView;

    MapListZoomInListener(MapListView mapListView) {
        this.mapListView = mapListView;
    }

    @Override
    public final void onClick(View v) {
        // A false result means the maximum level was reached, so zoom-in is disabled; zoom-out is
        // always re-enabled.
        if (!this.mapListView.mapController.zoomIn())
            this.mapListView.zoomUpButton.setEnabled(false);
        this.mapListView.zoomDownButton.setEnabled(true);
    }
}
