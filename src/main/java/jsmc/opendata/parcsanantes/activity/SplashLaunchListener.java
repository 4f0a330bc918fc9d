/*
 * Dialog button handler: whichever button is pressed, it cancels the dialog, then launches the
 * main activity with an empty Bundle.
 */
package jsmc.opendata.parcsanantes.activity;

import android.content.DialogInterface;
import android.os.Bundle;

final class SplashLaunchListener implements DialogInterface.OnClickListener {

	final Splash splash;
	
	
	SplashLaunchListener(Splash splash) {
		
		this.splash = splash;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		dialog.cancel();
		splash.LaunchMainActivity(new Bundle());
	}
}
