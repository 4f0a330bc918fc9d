/*
 * Switches the MapListView's map between satellite and plain imagery on each click, reading the
 * current mode from the MapView itself so the listener keeps no state of its own.
 */
package jsmc.opendata.parcsanantes.view;

import android.view.View;

import jsmc.opendata.parcsanantes.R;

final class SatelliteToggleListener implements View.OnClickListener {

	final MapListView mapListView;
	
	SatelliteToggleListener(MapListView mapListView) {
		this.mapListView = mapListView;
	}
	
	@Override
	public final void onClick(View v) {
		if (this.mapListView.mapView.isSatellite())
		{
			this.mapListView.mapView.setSatellite(false);
			// The button icon changes to match the mode that was just set.
			this.mapListView.satelliteButton.setImageResource(R.drawable.map_layer_map);
		}
		else
		{
			this.mapListView.mapView.setSatellite(true);
			this.mapListView.satelliteButton.setImageResource(R.drawable.map_layer_sat);
		}
	}

}
