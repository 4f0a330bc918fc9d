package jsmc.opendata.parcsanantes.activity;

import android.content.Intent;
import android.view.View;

/**
 * Close button callback in detail screen
 * 
 */
final class CloseClickListener implements View.OnClickListener {

	/**
	 * detail screen
	 */
	final Detail	detail;

	/**
	 * Initialize the close button
	 * 
	 * @param detail
	 *            parc details screen
	 */
	CloseClickListener(Detail detail) {
		this.detail = detail;
	}

	/**
	 * Launch the close
	 */
	@Override
	public final void onClick(View v) {
		// When opened from Main, finishing returns to it. Otherwise Main is started explicitly
		// before this screen ends.
		if (detail.fromMain) {
			detail.finish();
		} else {
			Intent myIntent = new Intent("jsmc.opendata.parcsanantes.MAIN");
			detail.startActivity(myIntent);
			detail.finish();
		}
	}

}
