/*
 * Builds the search-criteria screen: ten Request items, each with a yes flag and a no flag
 * restored from application preferences, shown in a grid by FindCheckAdapter. The view registers
 * itself as the adapter's check listener. After every change it recomputes whether any flag is set
 * and reports the result to the navigator under "menu1".
 */
package jsmc.opendata.parcsanantes.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import java.util.ArrayList;

import jsmc.opendata.parcsanantes.R;
import jsmc.opendata.parcsanantes.adapter.FindCheckAdapter;
import jsmc.opendata.parcsanantes.adapter.ItemCheckListener;
import jsmc.opendata.parcsanantes.general.ApplicationGen;
import jsmc.opendata.parcsanantes.model.Request;

public class FindView extends FlippedView implements ItemCheckListener {
	private GridView gridView;
	private FindCheckAdapter adapter;
	/**
	 * Holds Request objects in a raw list, so each read casts. It is created in setupViews, so
	 * anyChecked may only run after that.
	 */
	private ArrayList requests;

	public FindView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * True once any request has its checked or checkedNo flag set; an empty list gives false.
	 */
	private boolean anyChecked() {
		boolean foundOne = false;

		for (int i = 0; i < requests.size(); i++) {
			if (((Request) requests.get(i)).isChecked()) {
				foundOne = true;
				break;
			} else if (((Request) requests.get(i)).isCheckedNo()) {
				foundOne = true;
				break;
			}
		}
		return foundOne;
	}

	@Override
	public final void setupViews() {
		ApplicationGen appGen = (ApplicationGen) getContext()
				.getApplicationContext();
		adapter = new FindCheckAdapter(getContext());
		requests = new ArrayList();

		// Each criterion reads two preferences: its tag for the checked flag and the tag plus "_NO"
		// for the checkedNo flag.
		requests.add(new Request(getContext().getString(R.string.find_games),
				"games").setChecked(appGen.getPrefBoolean("games"))
				.setCheckedNo(appGen.getPrefBoolean("games_NO")));
		requests.add(new Request(getContext().getString(R.string.find_patau),
				"patau").setChecked(appGen.getPrefBoolean("patau"))
				.setCheckedNo(appGen.getPrefBoolean("patau_NO")));
		requests.add(new Request(getContext().getString(R.string.find_piqniq),
				"piqniq").setChecked(appGen.getPrefBoolean("piqniq"))
				.setCheckedNo(appGen.getPrefBoolean("piqniq_NO")));
		requests.add(new Request(getContext().getString(R.string.find_handi),
				"handi").setChecked(appGen.getPrefBoolean("handi"))
				.setCheckedNo(appGen.getPrefBoolean("handi_NO")));
		requests.add(new Request(getContext().getString(R.string.find_toilets),
				"toilets").setChecked(appGen.getPrefBoolean("toilets"))
				.setCheckedNo(appGen.getPrefBoolean("toilets_NO")));
		requests.add(new Request(getContext().getString(R.string.find_water),
				"water").setChecked(appGen.getPrefBoolean("water"))
				.setCheckedNo(appGen.getPrefBoolean("water_NO")));
		requests.add(new Request(getContext().getString(R.string.find_abris),
				"abris").setChecked(appGen.getPrefBoolean("abris"))
				.setCheckedNo(appGen.getPrefBoolean("abris_NO")));
		requests.add(new Request(getContext().getString(R.string.find_guard),
				"guard").setChecked(appGen.getPrefBoolean("guard"))
				.setCheckedNo(appGen.getPrefBoolean("guard_NO")));
		requests.add(new Request(getContext().getString(R.string.find_close),
				"close").setChecked(appGen.getPrefBoolean("close"))
				.setCheckedNo(appGen.getPrefBoolean("close_NO")));
		requests.add(new Request(getContext().getString(R.string.find_dogs),
				"dogs").setChecked(appGen.getPrefBoolean("dogs"))
				.setCheckedNo(appGen.getPrefBoolean("dogs_NO")));
		// The listener is attached after the items, so the adapter's callbacks land in
		// onCheckChanged and onCheckNoChanged below.
		adapter.setItems(requests);
		adapter.setListener(this);
		gridView = (GridView) findViewById(R.id.list_checks);
		gridView.setAdapter(adapter);

		// Called once at the end of setup so that "menu1" matches the restored preferences before
		// the user touches anything. If "water" was saved as true, menu1 starts enabled.
		onCheckChanged();
	}

	@Override
	public final void onCheckChanged() {
		// Both callbacks do the same recompute, so toggling a yes or a no flag affects menu1 the
		// same way. The navigator must already be set through setNavigator, since it is
		// dereferenced here.
		if (anyChecked()) {
			navigator.onValueSet("menu1", true);
		} else {
			navigator.onValueSet("menu1", false);
		}
	}

	@Override
	public final void onCheckNoChanged() {
		if (anyChecked()) {
			navigator.onValueSet("menu1", true);
		} else {
			navigator.onValueSet("menu1", false);
		}
	}

	@Override
	public final void onPause() {
	}

	@Override
	public final void onResume() {
	}

	@Override
	public final void onDestroy() {
	}
}
