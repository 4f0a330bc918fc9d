/*
 * Feeds a list view with parcs in list order. Each row shows a parc's name and its surface,
 * followed by the localized unit string. A row view passed in as convertView is reused, and
 * list_line is inflated only for new rows. setItems must run before the list asks for a count,
 * because items starts null.
 */
package jsmc.opendata.parcsanantes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jsmc.opendata.parcsanantes.R;
import jsmc.opendata.parcsanantes.model.Parc;

/**
 * List view adapter to display surfaces of parcks.
 * Attached items are listed in an arraylist of {@link Parc}.
 * Layout resource : list_line.xml
 */
public final class SurfaceAdapter extends BaseAdapter {

	private Context context = null;

	ArrayList items = null;

	/**
	 * Constructor
	 */
	public SurfaceAdapter(Context c) {

		context = c;
	}

	/**
	 * Attach items
	 */
	public final void setItems (ArrayList l) {

		items = l;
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

		// The row id is just the position, not an id taken from the parc.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		if( convertView == null) {
			LinearLayout v = new LinearLayout(context);

			// Inflate template
			LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating with a non-null root attaches the template to that root and returns the
			// root, so each row is the new LinearLayout wrapping the template.
			convertView = (LinearLayout)li.inflate(R.layout.list_line, v);
		}

		TextView name =	(TextView)convertView.findViewById(R.id.name);
		TextView desc = (TextView)convertView.findViewById(R.id.desc);

		name.setText(((Parc)items.get(position)).name);
		// For example, a surface of 1200 shows as "1200 " followed by the surface_meters string.
		desc.setText(String.valueOf(((Parc)items.get(position)).surface) + " " +
				context.getString(R.string.surface_meters));

		return convertView;
	}
}
