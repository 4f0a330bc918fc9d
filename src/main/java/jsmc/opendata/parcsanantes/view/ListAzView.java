/*
 * Lists every parc from the application object in a ListView through SurfaceAdapter, and opens a
 * detail screen when a row is tapped. On resume it reloads the parcs. It refills the adapter only
 * when the application's last-update stamp differs from the one recorded at the last fill.
 */
package jsmc.opendata.parcsanantes.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.ListView;

import jsmc.opendata.parcsanantes.R;
import jsmc.opendata.parcsanantes.adapter.SurfaceAdapter;
import jsmc.opendata.parcsanantes.general.ApplicationGen;
import jsmc.opendata.parcsanantes.model.Parc;

public class ListAzView extends FlippedView {
	ListView listView;
	SurfaceAdapter adapter;
	/**
	 * The application's last-update stamp at the most recent adapter fill; onResume compares
	 * against it to skip redundant refreshes.
	 */
	long lastUpdate;

	public ListAzView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Starts the custom DETAIL action with the tapped parc's code and a from_main flag. The
	 * position indexes the adapter's items.
	 */
	static void openDetail(ListAzView view, int position) {
		Intent intent = new Intent("jsmc.opendata.parcsanantes.DETAIL");
		intent.putExtra("parc_code",
				((Parc) view.adapter.getItem(position)).code);
		intent.putExtra("from_main", true);
		view.getContext().startActivity(intent);
	}

	@Override
	public final void setupViews() {
		listView = (ListView) findViewById(R.id.list_parcs);
		adapter = new SurfaceAdapter(getContext());
		ApplicationGen applicationContext = (ApplicationGen) getContext()
				.getApplicationContext();
		adapter.setItems(applicationContext.getParcs());
		listView.setAdapter(adapter);
		lastUpdate = applicationContext.getLastUpdate();
		listView.setOnItemClickListener(new ListAzItemClickListener(this));
	}

	@Override
	public final void onPause() {
	}

	@Override
	public final void onResume() {
		ApplicationGen applicationContext = (ApplicationGen) getContext()
				.getApplicationContext();
		applicationContext.reloadParcs();
		// If setupViews recorded 100 and the reload still reports 100, nothing changes. If it
		// reports 150, the items are replaced, the list is redrawn and 150 is stored.
		if (applicationContext.getLastUpdate() != lastUpdate) {
			adapter.setItems(applicationContext.getParcs());
			adapter.notifyDataSetChanged();
			lastUpdate = applicationContext.getLastUpdate();
		}
	}

	@Override
	public final void onDestroy() {
	}
}
