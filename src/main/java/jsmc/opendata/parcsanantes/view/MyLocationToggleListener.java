/*
 * Turns each click on its view into a toggleMyLocation call on the held MapListView, switching
 * location display on or off.
 */
package jsmc.opendata.parcsanantes.view;

import android.view.View;

final class MyLocationToggleListener implements View.OnClickListener {

	final MapListView mapListView;
	
	MyLocationToggleListener(MapListView mapListView) {
		this.mapListView = mapListView;
	}
	
	@Override
	public final void onClick(View v) {
		this.mapListView.toggleMyLocation();
	}
}
