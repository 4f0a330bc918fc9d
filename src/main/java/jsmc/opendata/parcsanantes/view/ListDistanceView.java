/*
 * Shows parcs ordered by distance from the device. onResume shows a wait panel, registers this
 * view as "listlistener" and starts location updates. A fix then unregisters the listener, stops
 * updates, reloads the parcs, sorts them by distance and swaps the wait panel for the list. The
 * requestingUpdates flag pairs each start with one stop, whether the fix or onPause comes first.
 */
package jsmc.opendata.parcsanantes.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import jsmc.opendata.parcsanantes.R;
import jsmc.opendata.parcsanantes.adapter.DistanceAdapter;
import jsmc.opendata.parcsanantes.general.ApplicationGen;
import jsmc.opendata.parcsanantes.general.LocationCallback;
import jsmc.opendata.parcsanantes.model.Parc;

public class ListDistanceView extends FlippedView implements LocationCallback {
	private ListView listView;
	DistanceAdapter adapter;
	private View waitPanel, listPanel;
	/**
	 * Starts at -1, so the first fix fills the adapter unless the application's stamp is also -1.
	 */
	private long lastUpdate = -1;
	/**
	 * True from the start of updates in onResume until a fix or onPause stops them. It prevents
	 * registering twice and stopping updates that were never started.
	 */
	private boolean requestingUpdates = false;

	public ListDistanceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Same intent as in ListAzView; the parc comes from this adapter's getItem for the tapped
	 * position.
	 */
	static void openDetail(ListDistanceView view, int position) {
		Intent intent = new Intent("jsmc.opendata.parcsanantes.DETAIL");
		intent.putExtra("parc_code",
				((Parc) view.adapter.getItem(position)).code);
		intent.putExtra("from_main", true);
		view.getContext().startActivity(intent);
	}

	@Override
	public final void setupViews() {
		listView = (ListView) findViewById(R.id.list_parcs);
		adapter = new DistanceAdapter(getContext());
		listView.setAdapter(adapter);
		waitPanel = findViewById(R.id.list_parcs_wait_panel);
		listPanel = findViewById(R.id.list_parcs_panel);
		listView.setOnItemClickListener(new ListDistanceItemClickListener(this));
	}

	@Override
	public final void onLocation(double latitude, double longitude) {
		ApplicationGen applicationContext = (ApplicationGen) getContext()
				.getApplicationContext();
		// Only the first fix after a resume finds the flag set, so the listener is removed and
		// updates are stopped once.
		if (requestingUpdates) {
			requestingUpdates = false;
			applicationContext.removeLocationListener("listlistener");
			applicationContext.stopLocationUpdates();
		}
		applicationContext.reloadParcs();
		if (applicationContext.getLastUpdate() != lastUpdate) {
			adapter.setItems(applicationContext.getParcs());
			lastUpdate = applicationContext.getLastUpdate();
		}
		// The sort runs on the application's data. The adapter then receives the nearby parc ids,
		// and notifyDataSetChanged redraws the rows from both the items and those ids.
		applicationContext.sortByDistance(latitude, longitude);
		adapter.setIds(applicationContext.getNearbyParcs());
		adapter.notifyDataSetChanged();
		waitPanel.setVisibility(View.GONE);
		listPanel.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onPause() {
		ApplicationGen applicationContext = (ApplicationGen) getContext()
				.getApplicationContext();

		if (requestingUpdates) {
			requestingUpdates = false;
			applicationContext.removeLocationListener("listlistener");
			applicationContext.stopLocationUpdates();
		}
	}

	@Override
	public final void onResume() {
		if (!requestingUpdates) {
			requestingUpdates = true;
			// The wait panel stays visible until a fix arrives; without one, the list is never
			// shown.
			waitPanel.setVisibility(View.VISIBLE);
			listPanel.setVisibility(View.GONE);
			ApplicationGen applicationContext = (ApplicationGen) getContext()
					.getApplicationContext();
			applicationContext.addLocationListener("listlistener", this);
			applicationContext.startLocationUpdates();
		}
	}

	@Override
	public final void onDestroy() {
	}
}
