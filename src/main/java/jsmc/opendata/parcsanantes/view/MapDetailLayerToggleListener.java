/*
 * On each click, switches the detail map between the satellite and plain map layers and swaps the
 * button's image to match the layer just chosen.
 */
package jsmc.opendata.parcsanantes.view;

import android.view.View;

import jsmc.opendata.parcsanantes.R;

/**
 * Switches the map between satellite and map layers
 */
final class MapDetailLayerToggleListener implements View.OnClickListener {

    final MapDetailView mapDetailView;

    MapDetailLayerToggleListener(MapDetailView mapDetailView) {
        this.mapDetailView = mapDetailView;
    }

    @Override
    public final void onClick(View v) {
        // The map's current layer decides which way to switch, so the button image follows the map
        // even if the layer was changed elsewhere.
        if (this.mapDetailView.mapView.isSatellite()) {
            this.mapDetailView.mapView.setSatellite(false);
            this.mapDetailView.satelliteButton.setImageResource(R.drawable.map_layer_map);
        } else {
            this.mapDetailView.mapView.setSatellite(true);
            this.mapDetailView.satelliteButton.setImageResource(R.drawable.map_layer_sat);
        }
    }
}
