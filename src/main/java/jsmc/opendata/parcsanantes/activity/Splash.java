package jsmc.opendata.parcsanantes.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;

import jsmc.opendata.parcsanantes.R;
import jsmc.opendata.parcsanantes.general.ActivityGen;
import jsmc.opendata.parcsanantes.general.ApplicationGen;
import jsmc.opendata.parcsanantes.remote.DatasetFetcher;
import jsmc.opendata.parcsanantes.remote.DownloadInfo;

/**
 * Main activity for application by starting the timer
 * 
 */
public class Splash extends ActivityGen {

	/**
	 * Set by Init from the web service. DownloadParcsAsync reads its URL and timestamp, so a
	 * download may only start after Init got a non-null answer.
	 */
	private DownloadInfo dataSource;

	private View progressLayer;

	private ProgressBar progressBar;

	private TextView progressText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.splash);
		this.setTitleText(getString(R.string.app_name));

		// Get the progress dialog view
		progressLayer = findViewById(R.id.progress_layer);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		progressText = (TextView) findViewById(R.id.progress_text);
		// The progress overlay starts hidden until OpenProgress shows it.
		progressLayer.setVisibility(View.GONE);

		// Launch the application initialization
		callMethod("Init");
	}

	/**
	 * Initialize application
	 * 
	 * @param args
	 */
	public boolean Init(Bundle args) {

		// Load application resources and check if first init available
		ApplicationGen application = (ApplicationGen) getApplicationContext();
		// The flag is read before initialize(this) runs.
		boolean firstInit = application.isFirstInit();
		application.initialize(this);

		// check if from network
		if (firstInit) {
			// check when it was last time
			long lastCheck = application.getLastCheck();
			long now = new Date().getTime();
			// Minutes since the last check. Example: 90000000 ms apart gives 1500, which is more
			// than the 1440 minutes of a day.
			int minutesSinceCheck = (int) ((now - lastCheck) / (1000 * 60));

			// at most once a day
			if (minutesSinceCheck > (24 * 60)) {
				// get download information from webservice
				dataSource = DatasetFetcher.fetchDownloadInfo();

				if (dataSource != null) {
					// When the server data is newer, Init returns without saving the check time or
					// scheduling Main. The dialog's answer decides what follows.
					if (dataSource.getTimestamp() > application.getParcTimestamp()) {
						Log.v("YES", "timestamp="+dataSource.getTimestamp());
						// ask the user for downloading parks
						postMethodWithArgs("AskForDownloadParcs", args);
						// When the data is not newer, the check time is saved and the next check
						// waits a day. A failed fetch saves nothing, so the next launch retries.
						return true;
					}

					// update stamp
					application.setLastCheck(now);
				}
			}

		}

		// launch the main activity after 2s
		this.sendMethodMessage("LaunchMainActivity", args, 2000);

		// return true because initialization is OK
		return true;
	}

	/**
	 * Launch the main activity
	 * 
	 * @param args
	 */
	public void LaunchMainActivity(Bundle args) {
		// reload park list
		ApplicationGen application = (ApplicationGen) getApplicationContext();
		// The parks are reloaded before MAIN starts, since Main sets its title from the size of
		// the park list.
		application.reloadParcs();

		// Launch the main activity
		Intent myIntent = new Intent("jsmc.opendata.parcsanantes.MAIN");
		startActivity(myIntent);
		finish();
	}

	/**
	 * Ask for downloading parcs
	 */
	public void AskForDownloadParcs(Bundle args) {
		showDialog(0);
	}

	/**
	 * Launch parcs download and display progress
	 * 
	 * @param args
	 */
	public void DownloadParcsAsync(Bundle args) {
		ApplicationGen application = (ApplicationGen) getApplicationContext();
		// The same Bundle carries the overlay text to OpenProgress on the UI thread.
		args.putString("progress_text", getString(R.string.download_csv_parcs));
		postMethodWithArgs("OpenProgress", args);

		// download new parcs
		int count;
		// Stays false when the download fails, so the parks and their date stay as they were.
		boolean downloaded = false;
		String downloadUrl = dataSource.getUrl();
		try {
			URL url = new URL(downloadUrl);
			URLConnection connection = url.openConnection();
			connection.connect();
			int fileLength = connection.getContentLength();

			InputStream input = new BufferedInputStream(url.openStream());
			OutputStream output = openFileOutput("jardins_parcs_csv.zip", MODE_PRIVATE);
			long total = 0;
			try {
				byte data[] = new byte[1024];
				// Each chunk posts a percentage of the announced length. Example: 51200 of 204800
				// bytes gives 25.
				while ((count = input.read(data)) != -1) {
					// Checked between chunks so an interrupt stops the copy early. The steps below
					// check again before loading or switching tables.
					if (Thread.currentThread().isInterrupted()) {
						break;
					}
					total += count;
					Bundle progressArgs = new Bundle();
					progressArgs.putInt("progress", (int) (total * 100 / fileLength));
					postMethodWithArgs("UpdateProgress", progressArgs);
					output.write(data, 0, count);
				}

				output.flush();
			} finally {
				output.close();
				input.close();
			}
			// A connection cut short ends the stream early without an error, so the announced
			// length tells whether the whole archive came.
			downloaded = total >= fileLength;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// update applications informations
		String parcTable = application.getOtherParcTable();
		// Parks load into the table named by getOtherParcTable. The application switches to it
		// only afterwards, so the table in use stays until the new one is filled, and then marks
		// the parks for reloading from it.
		if (downloaded && !Thread.currentThread().isInterrupted()) {
			ApplicationGen.loadParcsFromZip(getApplicationContext(), parcTable);
		}
		if (downloaded && !Thread.currentThread().isInterrupted()) {
			application.setParcTable(parcTable);
			application.setMustReload(true);
			application.setParcTimestamp(dataSource.getTimestamp());
			application.setLastCheck(new Date().getTime());
		}

		// launch the main activity
		postMethod("CloseProgress");
		// Main is started whether or not the download completed.
		postMethod("LaunchMainActivity");

	}

	/**
	 * Close progress dialog
	 * 
	 * @param args
	 */
	public void CloseProgress(Bundle args) {
		progressLayer.setVisibility(View.GONE);
	}

	/**
	 * Open progress dialog
	 * 
	 * @param args
	 */
	public void OpenProgress(Bundle args) {
		progressText.setText(args.getString("progress_text"));
		progressBar.setProgress(0);
		progressLayer.setVisibility(View.VISIBLE);
	}

	/**
	 * Update progress bar
	 * 
	 * @param args
	 */
	public void UpdateProgress(Bundle args) {
		int progress = args.getInt("progress");
		progressBar.setProgress(progress);
	}

	/**
	 * Create a confirmation dialog
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
			// Id 0 is the dialog shown by AskForDownloadParcs.
			case 0:
				String question = getString(R.string.ask_download_parcs);
				dialog = new AlertDialog.Builder(this).setMessage(question)
						.setPositiveButton("Oui", new SplashDownloadListener(this))
						.setNegativeButton("Non", new SplashLaunchListener(this)).create();
		}
		return dialog;
	}

	/**
	 * Called from a dialog button. The download runs through callMethod.
	 */
	public final void startDownload() {
		callMethod("DownloadParcsAsync");
	}

}
