/*
 * Shows the details of one park and manages its flip menu, slider and ad area. onCreate reads the
 * park code from the intent, loads that park through the application, then wires the slider, the
 * five flip views, the close button and either free content or an ad placed at the park. A
 * location from the map view reaches onLocation, which starts DisplayTan in the background; that
 * fetches nearby transit stops, fills their coordinates from the local database and posts
 * DisplayTanResults or DisplayTanError back. A resize of the ad area goes through the handler to
 * onSliderToggled, which places the flip views from cached screen metrics.
 */
package jsmc.opendata.parcsanantes.activity;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.Toast;

import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.ArrayList;

import jsmc.opendata.parcsanantes.R;
import jsmc.opendata.parcsanantes.database.TransportDao;
import jsmc.opendata.parcsanantes.general.ActivityGen;
import jsmc.opendata.parcsanantes.general.ApplicationGen;
import jsmc.opendata.parcsanantes.general.FlipController;
import jsmc.opendata.parcsanantes.model.Parc;
import jsmc.opendata.parcsanantes.model.TransitStop;
import jsmc.opendata.parcsanantes.remote.TransitStopFetcher;
import jsmc.opendata.parcsanantes.view.LocationCallback;
import jsmc.opendata.parcsanantes.view.MapDetailView;
import jsmc.opendata.parcsanantes.widget.ResizableLinearLayout;
import jsmc.opendata.parcsanantes.widget.SizeChangeListener;
import jsmc.opendata.parcsanantes.widget.SlidingDrawerCustom;

/**
 * Main controller manager for park infos
 * 
 */
public class Detail extends ActivityGen implements SlidingDrawer.OnDrawerCloseListener,
		SlidingDrawer.OnDrawerOpenListener, AdListener, LocationCallback, SizeChangeListener {

	private SlidingDrawerCustom slider;

	private FlipController menuManager;

	/**
	 * tanRequested is true from the background request until DisplayTanResults or DisplayTanError
	 * clears it; tanDisplayed stays true once results were handled, so later locations only show a
	 * toast.
	 */
	private boolean tanRequested = false;
	private boolean tanDisplayed = false;
	/**
	 * Filled by DisplayTan on the background thread and read by DisplayTanResults after the post;
	 * holds TransitStop items.
	 */
	private ArrayList tanStops;

	/**
	 * Read by CloseClickListener: when true, closing only finishes this screen, otherwise Main is
	 * started first.
	 */
	boolean fromMain = false;

	private boolean firstOpen = true;
	/**
	 * These metrics are read lazily by updateLayoutMetrics; 0 means not read yet, so a value that
	 * measures 0 is read again on the next call.
	 */
	private int titleHeight = 0;
	private int screenHeight = 0;
	private int closedOffset = 0;
	private int openedOffset = 0;

	/**
	 * Measured height of the ad area plus 5 pixels, set by onResize; it stays 0 until the first
	 * resize.
	 */
	private int addMobsHeight = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// set the right layout
		this.setContentView(R.layout.main_detail);

		// get parks information
		ApplicationGen application = (ApplicationGen) getApplicationContext();
		Bundle extras = getIntent().getExtras();
		// Without extras there is no park to load, so the screen closes before the application or
		// menus are touched.
		if (extras == null) {
			finish();
			return;
		}
		int parkCode = extras.getInt("parc_code", -1);
		if (parkCode == -1) {
			finish();
		}
		fromMain = extras.getBoolean("from_main", false);
		// loadParc must run before getCurrentParc; the ad branch below reads the same current park
		// for its location.
		application.loadParc(parkCode);
		Parc park = application.getCurrentParc();

		// set title
		setTitleText(getString(R.string.app_name) + " - " + park.name);

		// initialize slider
		slider = (SlidingDrawerCustom) findViewById(R.id.slider);
		slider.setOnDrawerCloseListener(this);
		slider.setOnDrawerOpenListener(this);

		// set flip tags on menu
		menuManager = new FlipController(this);
		menuManager.register("menu6", R.id.view_detail, R.id.btn_detail, true);
		menuManager.register("menu7", R.id.view_map, R.id.btn_mapmode, false);
		menuManager.register("menu9", R.id.view_comment, R.id.btn_comment, true);
		menuManager.register("menu8", R.id.view_help, R.id.btn_help, true);
		menuManager.register("menu10", R.id.view_rules, R.id.btn_rules, true);
		((MapDetailView) menuManager.getFlippedView("menu7")).setListener(this);
		menuManager.resetAll();
		// The detail view menu6 is the one shown first.
		menuManager.select("menu6");

		// set close button behaviour
		ImageButton closeButton = (ImageButton) findViewById(R.id.btn_close);
		closeButton.setOnClickListener(new CloseClickListener(this));

		// randomly select 
		double mobs = Math.random() * 10;
		// Math.random() * 10 lies in [0, 10), so the ceiling is 0 to 10 and only 9 or 10 choose
		// free content, about one time in five; 8.3 gives 9 and free content, 7.9 gives 8 and an
		// ad.
		if ((int) Math.ceil(mobs) > 8) {
			inflateAddMobs();
		} else {
			AdView adView = new AdView(this, AdSize.BANNER, "YOUR_AD_PUBLISHER_ID");
			ResizableLinearLayout addLayout = (ResizableLinearLayout) findViewById(R.id.add_mobs);
			// Both branches register this activity as size listener, so any resize of the ad area
			// leads to onResize.
			addLayout.setSizeListener(this);
			addLayout.addView(adView);

			AdRequest adRequest = new AdRequest();
			// The ad request carries the park's coordinates as its location.
			Location loc = new Location("parc_location");
			ApplicationGen gen = (ApplicationGen) getApplicationContext();
			Parc parc = gen.getCurrentParc();
			loc.setLatitude(parc.latitude);
			loc.setLongitude(parc.longitude);
			adRequest.setLocation(loc);
			adView.loadAd(adRequest);
			adView.setAdListener(this);
		}
	}

	/**
	 * Show the tan stops in a background async thread
	 * 
	 * @param args
	 */
	public void DisplayTan(Bundle args) {
		// Runs on the background thread; a null list means the fetch failed and leads to the error
		// path.
		tanStops = TransitStopFetcher.fetchNearbyStops(args.getDouble("lat"), args.getDouble("lon"));
		if (tanStops != null) {
			// get information from database
			TransportDao dao = new TransportDao(getApplicationContext());
			// Each stop gets its coordinates from the local database, keyed by its code.
			for (int i = 0; i < tanStops.size(); i++) {
				TransitStop stop = (TransitStop) tanStops.get(i);
				dao.fillStopCoordinates(stop);
			}
			// The result methods touch toasts and the map, so they are posted back rather than
			// called here.
			postMethodWithArgs("DisplayTanResults", args);
		} else {
			postMethodWithArgs("DisplayTanError", args);
		}
	}

	/**
	 * Display error message
	 * 
	 * @param args
	 */
	public void DisplayTanError(Bundle args) {
		String msg = getString(R.string.wait_tan_error);
		Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
		toast.show();
		// Clearing the flag lets the next location start a new request.
		tanRequested = false;
	}

	/**
	 * Show the tan results on map or display a popup
	 * 
	 * @param args
	 */
	public void DisplayTanResults(Bundle args) {
		// check results
		if (tanStops.isEmpty()) {
			String msg = getString(R.string.wait_tan_no_result);
			Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
			toast.show();
		} else {
			MapDetailView mapView = (MapDetailView) menuManager.getFlippedView("menu7");
			mapView.showTanStops(tanStops);
		}
		// An empty result also counts as displayed, so later locations do not fetch again.
		tanDisplayed = true;
		tanRequested = false;
	}

	/**
	 * Show the free content instead of an ad
	 */
	@Override
	public final void showAddMobs() {
		inflateAddMobs();
	}

	/**
	 * Get nearby TAN and display
	 * 
	 * @param latitude
	 * @param longitude
	 */
	@Override
	public final void onLocation(double latitude, double longitude) {
		if (tanDisplayed) {
			String msg = getString(R.string.wait_tan_displayed);
			Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
			toast.show();
		} else {
			String msg = getString(R.string.wait_tan);
			Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
			toast.show();
			// The waiting toast shows on every location, but only the first starts a background
			// fetch.
			if (!tanRequested) {
				tanRequested = true;
				Bundle args = new Bundle();
				args.putDouble("lat", latitude);
				args.putDouble("lon", longitude);
				callMethodInBackground("DisplayTan", args);
			}
		}
	}

	/**
	 * Update the position of freecontent depending on the new sizes
	 */
	@Override
	public final void onResize() {
		ResizableLinearLayout addLayout = (ResizableLinearLayout) findViewById(R.id.add_mobs);
		addMobsHeight = addLayout.getMeasuredHeight() + 5;
		Message m = new Message();
		// The empty message goes through DetailHandler, which calls onSliderToggled so the flip
		// position is recomputed with the new ad height.
		handler.sendMessage(m);
	}

	/**
	 * Handler for message passing
	 */
	Handler	handler	= new DetailHandler(this);

	/**
	 * Handle the event when slider is schrunk or expanded
	 */
	public final void onSliderToggled() {
		// Both slider states reuse the drawer callbacks, so one formula places the flip views.
		if (slider.isOpened()) {
			onDrawerOpened();
		} else {
			onDrawerClosed();
		}
	}

	/**
	 * Inflate free content
	 */
	private final void inflateAddMobs() {
		ResizableLinearLayout addLayout = (ResizableLinearLayout) findViewById(R.id.add_mobs);
		addLayout.setSizeListener(this);
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// With a root given, inflate attaches the layout to addLayout and returns addLayout
		// itself, so the click listener covers the whole area.
		LinearLayout view = (LinearLayout) layoutInflater.inflate(R.layout.pratikanant, addLayout);
		view.setOnClickListener(new DetailMarketListener(this));
	}

	@Override
	public void onDrawerClosed() {
		updateLayoutMetrics();
		// Example: screen 800, title 50, handle 40, ad area 55 and 30 pixels of margin give 800 -
		// 50 - 40 - 55 - 30 = 625.
		menuManager.setFlipPosition(screenHeight - titleHeight - closedOffset - addMobsHeight - 30);
	}

	@Override
	public void onDrawerOpened() {
		updateLayoutMetrics();
		// The opened drawer subtracts its total height instead of the handle height, so the
		// position is smaller than when closed.
		menuManager.setFlipPosition(screenHeight - titleHeight - openedOffset - addMobsHeight - 30);
	}

	/**
	 * Update all data related to screen metrics
	 */
	private final void updateLayoutMetrics() {
		// Each value is read once it is nonzero and kept afterwards.
		if (titleHeight == 0) {
			titleHeight = findViewById(R.id.title_layout).getMeasuredHeight();
		}
		if (screenHeight == 0) {
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			screenHeight = metrics.heightPixels;
		}
		if (closedOffset == 0) {
			closedOffset = slider.getHandleHeight();
		}
		if (openedOffset == 0) {
			openedOffset = slider.getTotalHeight();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		menuManager.pauseSelected();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The slider animates open only on the first resume, not when coming back to this screen.
		if (firstOpen) {
			slider.animateOpen();
		}
		menuManager.resumeSelected();
		firstOpen = false;
	}

	@Override
	public void onStart() {
		super.onStart();
		menuManager.destroySelected();
	}

}
