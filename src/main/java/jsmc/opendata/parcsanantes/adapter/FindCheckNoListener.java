/*
 * Handles the no box of one row of FindCheckAdapter, mirroring the yes handler. It stores the
 * state on the Request, saves the preference, flags the application and reloads the parcs, then
 * calls onCheckNoChanged.
 */
package jsmc.opendata.parcsanantes.adapter;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import jsmc.opendata.parcsanantes.general.ApplicationGen;
import jsmc.opendata.parcsanantes.model.Request;

final class FindCheckNoListener implements CompoundButton.OnCheckedChangeListener {

	final FindCheckAdapter adapter;
	private final int position;
	private final CheckBox checkBox;
	
	/**
	 * Constructor
	 */
	FindCheckNoListener(FindCheckAdapter adapter, final int position, final CheckBox okBox) {

		this.adapter = adapter;
		this.position = position;
		checkBox = okBox;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {

		ApplicationGen app = (ApplicationGen)adapter.context.getApplicationContext();
		((Request)adapter.items.get(position)).setCheckedNo(isChecked);
		// The "_NO" suffix keeps this preference key apart from the yes key, so both states
		// persist independently.
		app.setPrefBoolean(((Request)adapter.items.get(position)).getValue()+"_NO", isChecked);
		app.setMustReload(true);
		app.reloadParcs();
		
		if ( adapter.listener != null )
			adapter.listener.onCheckNoChanged();
		
		// The yes and no boxes of an item cannot both be checked
		if ( isChecked ) {
			// Checking no while yes is set unchecks the yes box, which fires
			// FindCheckChangeListener to clear the yes flag and its preference.
			if (((Request)adapter.items.get(position)).isChecked() == isChecked)
				checkBox.setChecked(!isChecked);
		}	
	}
}
