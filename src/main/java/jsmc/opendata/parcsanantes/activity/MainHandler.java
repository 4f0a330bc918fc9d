/*
 * Handler that ignores each message's contents and calls onSliderToggled on its Main for every
 * message.
 */
package jsmc.opendata.parcsanantes.activity;

import android.os.Handler;
import android.os.Message;

final class MainHandler extends Handler {

	final Main main;
	
	
	MainHandler(Main main) {

		this.main = main;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		main.onSliderToggled();
	}
}
