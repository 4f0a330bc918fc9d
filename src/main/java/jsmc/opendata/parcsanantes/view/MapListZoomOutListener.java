/*
 * Zooms the list map out by one level without any follow-me handling and keeps the zoom buttons
 * consistent.
 */
package jsmc.opendata.parcsanantes.view;

import android.view.View;

/**
 * Simple listener bound to the zoom out button.
 */
final class MapListZoomOutListener implements View.OnClickListener {

    final MapListView mapListView;

    MapListZoomOutListener(MapListView mapListView) {
        this.mapListView = mapListView;
    }

    @Override
    public final void onClick(View v) {
        // A false result means the minimum level was reached, so zoom-out is disabled; zoom-in is
        // always re-enabled.
        if (!this.mapListView.mapController.zoomOut())
            this.mapListView.zoomDownButton.setEnabled(false);
        this.mapListView.zoomUpButton.setEnabled(true);
    }
}
