/*
 * Click listener for the map detail view's station button: it stops following the position, then
 * asks the MapDetailView to show the stations.
 */
package jsmc.opendata.parcsanantes.view;

import android.view.View;

/**
 * Listener that shows the Bicloo stations around the parc.
 */
final class MapDetailBiclooClickListener implements View.OnClickListener {

    final MapDetailView mapDetailView;

    MapDetailBiclooClickListener(MapDetailView mapDetailView) {
        this.mapDetailView = mapDetailView;
    }

    /**
     * Following is always stopped before the stations show, as with the other map detail buttons.
     */
    @Override
    public final void onClick(View v) {
        this.mapDetailView.stopFollowMe();
        // DetailTest expects one more overlay after the first click, and only a toast with no new
        // overlay on a second click.
        this.mapDetailView.showBicloos(); 
    }
}
