/*
 * Click listener for the splash screen's download dialog: it closes the dialog, then calls back
 * into the Splash it holds to start the download.
 */
package jsmc.opendata.parcsanantes.activity;

import android.content.DialogInterface;

final class SplashDownloadListener implements DialogInterface.OnClickListener {

	final Splash splash;
	
	
	SplashDownloadListener(Splash splash) {
		
		this.splash = splash;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		// The dialog is closed before the download starts.
		dialog.cancel();
		// The yes button starts the download.
		splash.startDownload();
	}
}
