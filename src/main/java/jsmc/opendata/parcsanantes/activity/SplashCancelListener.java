package jsmc.opendata.parcsanantes.activity;

import android.content.DialogInterface;

final class SplashCancelListener implements DialogInterface.OnClickListener {

	final Splash splash;
	
	
	SplashCancelListener(Splash splash) {
		
		this.splash = splash;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		// The dialog is closed before the download starts.
		dialog.cancel();
		// Cancelling the dialog starts the download.
		splash.startDownload();
	}
}
