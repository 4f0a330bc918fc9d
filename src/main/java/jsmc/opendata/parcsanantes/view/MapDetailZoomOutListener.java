/*
 * Zooms the detail map out by one level and keeps the enabled states of both zoom buttons
 * consistent.
 */
package jsmc.opendata.parcsanantes.view;

import android.view.View;

/**
 * Simple listener bound to the zoom out button.
 */
final class MapDetailZoomOutListener implements View.OnClickListener {

    final MapDetailView mapDetailView;

    MapDetailZoomOutListener(MapDetailView mapDetailView) {
        this.mapDetailView = mapDetailView;
    }

    @Override
    public final void onClick(View v) {
        // A manual zoom stops follow-me mode before the level changes.
        this.mapDetailView.stopFollowMe();
        // zoomOut returns false at the minimum level, which disables this button; zoom-in is
        // re-enabled in every case.
        if (!this.mapDetailView.mapController.zoomOut())
            this.mapDetailView.zoomDownButton.setEnabled(false);
        this.mapDetailView.zoomUpButton.setEnabled(true);
    }
}
