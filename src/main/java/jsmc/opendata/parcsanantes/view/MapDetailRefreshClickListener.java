package jsmc.opendata.parcsanantes.view;

import android.view.View;

/**
 * Listener that stops following the current position
 */
final class MapDetailRefreshClickListener implements View.OnClickListener {

    final MapDetailView mapDetailView;

    MapDetailRefreshClickListener(MapDetailView mapDetailView) {
        this.mapDetailView = mapDetailView;
    }

    /**
     * A click here only stops following the current position; nothing is reloaded.
     */
    @Override
    public final void onClick(View v) {
        this.mapDetailView.stopFollowMe();
    }
}
