package jsmc.opendata.parcsanantes.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Event handler for detail activity
 * 
 */
final class DetailHandler extends Handler {
	/**
	 * Detail activity
	 */
	final Detail	detail;

	/**
	 * Link handler to detail activity
	 * 
	 * @param detail
	 *            parc detail activity
	 */
	DetailHandler(Detail detail) {
		this.detail = detail;
	}

	/**
	 * Listen to events
	 */
	@Override
	public final void handleMessage(Message m) {
		// Every message, whatever it holds, recomputes the menu position from the drawer's current
		// state.
		detail.onSliderToggled();
	}

}
