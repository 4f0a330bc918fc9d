package jsmc.opendata.parcsanantes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jsmc.opendata.parcsanantes.R;

/**
 * List view adapter to display lines.
 * Attached items are listed in an arraylist of {@link String}.
 * A drawable named after the displayed string is shown when it exists,
 * the string itself otherwise.
 * Layout resource : item_line.xml
 */
public final class LineAdapter extends BaseAdapter {

	/**
	 * Each element is cast to String.
	 */
	private Context context = null;
	private ArrayList items;

	/**
	 * Constructor
	 */
	public LineAdapter(Context c) {

		context = c;
	}

	public final ArrayList getItems() {

		return items;
	}

	/**
	 * Attach items
	 */
	public final void setItems(ArrayList a) {

		this.items = a;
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

		if( convertView == null) {
			LinearLayout v = new LinearLayout(context);

			// Inflate template
			LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = (LinearLayout)li.inflate(R.layout.item_line, v);
		}

		ImageView picto = (ImageView)convertView.findViewById(R.id.picto);
		TextView text =	(TextView)convertView.findViewById(R.id.line_title);

		// The drawable is looked up by name: item "2" looks for ligne_2.
		int resId = context.getResources().getIdentifier("ligne_"+(String)items.get(position), "drawable", context.getPackageName());
		// getIdentifier returns 0 when no such drawable exists, so the text is shown instead.
		if ( resId == 0 ) {
			text.setText((String)items.get(position));
			text.setVisibility(View.VISIBLE);
			// Only one of the picture and the text stays visible, because recycled rows may hold
			// the other state.
			picto.setVisibility(View.GONE);
		} else {
			picto.setImageResource(resId);
			picto.setVisibility(View.VISIBLE);
			text.setVisibility(View.GONE);
		}

		return convertView;
	}
}
