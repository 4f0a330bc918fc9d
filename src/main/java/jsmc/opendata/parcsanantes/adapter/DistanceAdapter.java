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
 * List view adapter to display distances of parcks.
 * Attached items are listed in an arraylist of {@link Parc}.
 * Item indexes in display order are listed in an arraylist of {@link Integer}.
 * Layout resource : list_line.xml
 */
public final class DistanceAdapter extends BaseAdapter  {

	/**
	 * items holds Parc objects; ids holds Integer indexes into items, in display order.
	 */
	private Context context = null;
	ArrayList items = new ArrayList();
	ArrayList ids = null;

	
	/**
	 * Constructor
	 */
	public DistanceAdapter(Context c) {

		context = c;
	}

	/**
	 * Attach items
	 */
	public final void setItems (ArrayList l) {

		items = l;
	}

	/**
	 * Attach item indexes in display order
	 */
	public final void setIds (ArrayList id) {

		ids = id;
	}

	@Override
	public final int getCount() {

		return items.size();
	}

	@Override
	public final Object getItem(int position) {

		// A display position is mapped through ids to an index into items.
		Integer i = (Integer)ids.get(position);
		return items.get(i);
	}

	@Override
	public final long getItemId(int position) {

		// The id is the index into items, not the display position.
		Integer i = (Integer)ids.get(position);
		return i;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		if( convertView == null) {
			LinearLayout v = new LinearLayout(context);

			// Inflate template
			LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = (LinearLayout)li.inflate(R.layout.list_line, v);
		}

		TextView name =	(TextView)convertView.findViewById(R.id.name);
		TextView desc = (TextView)convertView.findViewById(R.id.desc);

		name.setText(((Parc)items.get(((Integer)ids.get(position)).intValue())).name);
		String d1 = context.getString(R.string.parc_distance);
		String d2 = context.getString(R.string.parc_distance_withkm);
		// Distance in whole meters.
		int d = ((Parc)items.get((Integer)ids.get(position))).distance;
		d1 = d1.replace("XXX1", (d%1000) + "");	
		// d/1000 is integer division, so the kilometer part is truncated before rounding: 2350
		// gives 2 and 350.
		d2 = d2.replace("XXX1", Math.round(d/1000)+"");
		d2 = d2.replace("XXX2", (d%1000) + "");

		// Under 1000 meters the meters-only text is used: 800 gives 800.
		desc.setText(Math.round(d/1000) > 0 ? d2 : d1);

		return convertView;
	}	
}
