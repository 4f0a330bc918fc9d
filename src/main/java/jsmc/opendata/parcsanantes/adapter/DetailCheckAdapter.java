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
 * List view adapter to display the checked state of each attached {@link Request}.
 * Attached items are listed in an arraylist of {@link Request}.
 * Layout resource : detail_check.xml
 */
public final class DetailCheckAdapter extends BaseAdapter {

	/**
	 * setItems must be called before the adapter is shown, since getCount reads items directly.
	 */
	private Context context = null;
	/**
	 * Every element is cast to Request in getView.
	 */
	private ArrayList items;

	/**
	 * Constructor
	 */
	public DetailCheckAdapter(Context c) {

		context = c;
	}

	/**
	 * Attach items
	 */
	public final void setItems (ArrayList items) {

		this.items = items;
	}

	@Override
	public final int getCount() {

		return items.size();
	}

	@Override
	public final Object getItem(int position) {

		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {

		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		// inflate with a root attaches the layout to that root and returns the root, so the reused
		// row is the wrapping LinearLayout.
		if( convertView == null) {
			LinearLayout v = new LinearLayout(context);

			// Inflate template
			LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = (LinearLayout)li.inflate(R.layout.detail_check, v);
		}

		TextView text =	(TextView)convertView.findViewById(R.id.check_text);
		text.setText(((Request)items.get(position)).getKey());

		CheckBox    check = (CheckBox)convertView.findViewById(R.id.check_id);
		// Shows the checked flag read-only; changes here are not written back to the Request.
		check.setChecked(((Request)items.get(position)).isChecked());

		return convertView;
	}
}
