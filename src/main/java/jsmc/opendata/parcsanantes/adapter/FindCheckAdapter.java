package jsmc.opendata.parcsanantes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jsmc.opendata.parcsanantes.R;
import jsmc.opendata.parcsanantes.model.Request;

/**
 * List view adapter to display a yes and a no check box for each attached {@link Request}.
 * Attached items are listed in an arraylist of {@link Request}.
 * Will save the preference and reload the parcs on {@link CheckBox} change event.
 * Layout resource : find_check.xml
 */
public final class FindCheckAdapter extends BaseAdapter {

	/**
	 * These fields are package-visible so the check listeners can read the context, items and
	 * callback.
	 */
	Context context = null;
	ArrayList items;
	ItemCheckListener listener = null;

	/**
	 * Constructor
	 */
	public FindCheckAdapter(Context c) {

		context = c;
	}

	/**
	 * Attach items
	 */
	public final void setItems (ArrayList items) {

		this.items = items;
	}

	/**
	 * Attach listener on event
	 */
	public final void setListener(ItemCheckListener listener) {
		
		this.listener = listener;
	}	

	@Override
	public final int getCount() {

		return items.size();
	}

	@Override
	public final  Object getItem(int position) {

		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {

		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		// Rows are recycled, so the boxes below may still carry listeners bound to an earlier
		// position.
		if( convertView == null) {
			LinearLayout v = new LinearLayout(context);

			// Inflate template
			LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = (LinearLayout)li.inflate(R.layout.find_check, v);
		}

		TextView text =	(TextView)convertView.findViewById(R.id.check_text);
		text.setText(((Request)items.get(position)).getKey());

		CheckBox check = (CheckBox)convertView.findViewById(R.id.check_id);
		CheckBox checkNo = (CheckBox)convertView.findViewById(R.id.checkno_id);
		
		// Reset listener to avoid unwanted trigger
		check.setOnCheckedChangeListener(null);
		check.setChecked(((Request)items.get(position)).isChecked());
		// The listener is attached only after the initial state is set, so binding a row never
		// triggers a save.
		check.setOnCheckedChangeListener(new FindCheckChangeListener(FindCheckAdapter.this, position, checkNo));
		// Reset listener to avoid unwanted trigger				
		checkNo.setOnCheckedChangeListener(null);
		checkNo.setChecked(((Request)items.get(position)).isCheckedNo());
		// Each box gets the other box, so checking one can uncheck its partner.
		checkNo.setOnCheckedChangeListener(new FindCheckNoListener(FindCheckAdapter.this, position, check));
		
		return convertView;
	}
}
