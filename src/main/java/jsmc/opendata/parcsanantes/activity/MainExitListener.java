/*
 * Click handler that closes the Main activity by calling finish on the instance it holds.
 */
package jsmc.opendata.parcsanantes.activity;

import android.view.View;

final class MainExitListener implements View.OnClickListener {

	final Main main;
	
	
	MainExitListener(Main main) {

		this.main = main;
	}
	
	@Override
	public final void onClick (View v) {
		main.finish();
	}
}
