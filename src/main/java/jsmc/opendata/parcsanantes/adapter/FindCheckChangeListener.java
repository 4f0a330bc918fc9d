/*
 * Handles the yes box of one row of FindCheckAdapter. It stores the new state on the Request at
 * that position and saves it as a boolean preference keyed by the request value. It then flags the
 * application to reload, reloads the parcs and notifies the adapter's listener, if one is set.
 */
package jsmc.opendata.parcsanantes.adapter;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import jsmc.opendata.parcsanantes.general.ApplicationGen;
import jsmc.opendata.parcsanantes.model.Request;

final class FindCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

	final FindCheckAdapter adapter;
	private final int position;
	private final CheckBox checkBox;
	
	/**
	 * Constructor
	 */
	FindCheckChangeListener(FindCheckAdapter adapter, final int position, final CheckBox noBox) {

		this.adapter = adapter;
		this.position = position;
		checkBox = noBox;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {

		ApplicationGen app = (ApplicationGen)adapter.context.getApplicationContext();
		((Request)adapter.items.get(position)).setChecked(isChecked);
		app.setPrefBoolean(((Request)adapter.items.get(position)).getValue(), isChecked);
		app.setMustReload(true);
		app.reloadParcs();
		
		if ( adapter.listener != null )
			adapter.listener.onCheckChanged();
		
		// The yes and no boxes of an item cannot both be checked
		if ( isChecked ) {
			// Runs only on checking: if the no flag is also set, unchecking the no box fires
			// FindCheckNoListener, which clears that flag and its preference.
			if (((Request)adapter.items.get(position)).isCheckedNo() == isChecked)
				checkBox.setChecked(!isChecked);
		}		
	}
}
