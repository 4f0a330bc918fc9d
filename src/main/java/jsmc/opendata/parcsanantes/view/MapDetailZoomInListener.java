/*
 * Zooms the detail map in by one level and keeps the enabled states of both zoom buttons
 * consistent.
 */
package jsmc.opendata.parcsanantes.view;

import android.view.View;

/**
 * Simple listener bound to the zoom in button.
 */
final class MapDetailZoomInListener implements View.OnClickListener {

    final MapDetailView mapDetailView;

    MapDetailZoomInListener(MapDetailView mapDetailView) {
        this.mapDetailView = mapDetailView;
    }

    @Override
    public final void onClick(View v) {
        // A manual zoom stops follow-me mode before the level changes.
        this.mapDetailView.stopFollowMe();
        // zoomIn returns false at the maximum level, which disables this button; zoom-out is
        // re-enabled in every case.
        if (!this.mapDetailView.mapController.zoomIn())
            this.mapDetailView.zoomUpButton.setEnabled(false);
        this.mapDetailView.zoomDownButton.setEnabled(true);
    }
}
