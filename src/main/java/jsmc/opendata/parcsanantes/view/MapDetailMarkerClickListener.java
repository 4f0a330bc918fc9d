package jsmc.opendata.parcsanantes.view;

import android.view.View;

/**
 * Listener that stops following the current position
 */
final class MapDetailMarkerClickListener implements View.OnClickListener {

    final MapDetailView mapDetailView;

    MapDetailMarkerClickListener(MapDetailView mapDetailView) {
        this.mapDetailView = mapDetailView;
    }

    /**
     * A click here only stops following the current position; no marker is changed.
     */
    @Override
    public final void onClick(View v) {
        this.mapDetailView.stopFollowMe();
    }
}
