package jsmc.opendata.parcsanantes.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;

import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import jsmc.opendata.parcsanantes.R;
import jsmc.opendata.parcsanantes.general.ActivityGen;
import jsmc.opendata.parcsanantes.general.ApplicationGen;
import jsmc.opendata.parcsanantes.general.FlipController;
import jsmc.opendata.parcsanantes.general.ParcCallback;
import jsmc.opendata.parcsanantes.widget.ResizableLinearLayout;
import jsmc.opendata.parcsanantes.widget.SizeChangeListener;
import jsmc.opendata.parcsanantes.widget.SlidingDrawerCustom;

/**
 * Main controller for the park list or google map
 * 
 */
public class Main extends ActivityGen implements SlidingDrawer.OnDrawerCloseListener,
		SlidingDrawer.OnDrawerOpenListener, AdListener, ParcCallback, SizeChangeListener {

	private SlidingDrawerCustom slider;

	private FlipController menuManager;

	/**
	 * Makes onResume animate the drawer open only on the first resume.
	 */
	private boolean firstOpen = true;
	/**
	 * These stay 0 until updateLayoutMetrics measures them. A zero result is read again on the
	 * next call.
	 */
	private int titleHeight = 0;
	private int screenHeight = 0;
	private int closedOffset = 0;
	private int openedOffset = 0;

	private int addMobsHeight = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// set the right layout
		this.setContentView(R.layout.main);

		// set the default title
		setTitleText(getString(R.string.app_name));

		// initialize slider
		slider = (SlidingDrawerCustom) findViewById(R.id.slider);
		slider.setOnDrawerCloseListener(this);
		slider.setOnDrawerOpenListener(this);

		// set flip tags on menu
		menuManager = new FlipController(this);
		menuManager.register("menu1", R.id.view_find, R.id.btn_find, true);
		menuManager.register("menu2", R.id.view_list, R.id.btn_sort_alphabetical, true);
		menuManager.register("menu3", R.id.view_list2, R.id.btn_sort_by_size, true);
		menuManager.register("menu4", R.id.view_map, R.id.btn_mapmode, false);
		menuManager.register("menu8", R.id.view_help, R.id.btn_help, true);
		menuManager.register("menu10", R.id.view_rules, R.id.btn_rules, true);
		menuManager.resetAll();
		menuManager.select("menu2");

		// set close button behaviour
		ImageButton closeButton = (ImageButton) findViewById(R.id.btn_close);
		closeButton.setOnClickListener(new MainExitListener(this));

		// initialize the parks database
		ApplicationGen application = (ApplicationGen) getApplicationContext();
		// The application reports park selections to onParcSelected while Main is started (onStart
		// registers it again, onStop clears it). The direct call sets the title from the parks
		// already loaded.
		application.setParcListener(this);
		onParcSelected(application.getParcs().size());

		// free content about one time in five, as in Detail; otherwise an ad view whose listener
		// is this activity
		if ((int) Math.ceil(Math.random() * 10) > 8) {
			inflateAddMobs();
		} else {
			AdView adView = new AdView(this, AdSize.BANNER, "YOUR_AD_PUBLISHER_ID");
			ResizableLinearLayout addLayout = (ResizableLinearLayout) findViewById(R.id.add_mobs);
			addLayout.setSizeListener(this);
			addLayout.addView(adView);
			adView.loadAd(new AdRequest());
			adView.setAdListener(this);
		}
	}

	/**
	 * Update the title
	 * 
	 * @param parcCount
	 *            number of parc found
	 */
	@Override
	public final void onParcSelected(int parcCount) {
		// A negative count matches no branch and leaves the text empty. Example: 3 gives "3 "
		// followed by parcfound_multiple.
		String parcFound = "";
		if (parcCount == 0) {
			parcFound = getString(R.string.parcfound_none);
		}
		if (parcCount == 1) {
			parcFound = parcCount + " " + getString(R.string.parcfound_one);
		}
		if (parcCount > 1) {
			parcFound = parcCount + " " + getString(R.string.parcfound_multiple);
		}
		setTitleText(getString(R.string.app_name) + " - " + parcFound);
	}

	/**
	 * Show the free content instead of an ad
	 */
	@Override
	public final void showAddMobs() {
		inflateAddMobs();
	}

	/**
	 * Update the position of freecontent depending on the new sizes
	 */
	@Override
	public final void onResize() {
		ResizableLinearLayout addLayout = (ResizableLinearLayout) findViewById(R.id.add_mobs);
		// Strip height plus 5 pixels of margin, used when the flip position is computed.
		addMobsHeight = addLayout.getMeasuredHeight() + 5;
		Message m = new Message();
		// Sent as a message, so MainHandler's work runs on a later pass of the main thread's loop.
		handler.sendMessage(m);
	}

	/**
	 * Handler for message passing
	 */
	Handler	handler	= new MainHandler(this);

	/**
	 * Handle the event when slider is schrunk or expanded
	 */
	public final void onSliderToggled() {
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
		LinearLayout view = (LinearLayout) layoutInflater.inflate(R.layout.pratikanant, addLayout);
		view.setOnClickListener(new MainMarketListener(this));
	}

	@Override
	public void onDrawerClosed() {
		updateLayoutMetrics();
		// Same layout as in Detail: screen minus title, handle, strip and 30 pixels, e.g. 800 - 50
		// - 40 - 55 - 30 = 625.
		menuManager.setFlipPosition(screenHeight - titleHeight - closedOffset - addMobsHeight - 30);
	}

	@Override
	public void onDrawerOpened() {
		updateLayoutMetrics();
		menuManager.setFlipPosition(screenHeight - titleHeight - openedOffset - addMobsHeight - 30);
	}

	/**
	 * Update all data related to screen metrics
	 */
	private final void updateLayoutMetrics() {
		// Each value is cached once non-zero, so later calls do not measure it again.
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
		if (firstOpen) {
			slider.animateOpen();
		}
		menuManager.resumeSelected();
		firstOpen = false;
	}

	@Override
	public void onStart() {
		super.onStart();
		// registered again after onStop cleared it, as when coming back from Detail
		((ApplicationGen) getApplicationContext()).setParcListener(this);
		menuManager.destroySelected();
	}

	@Override
	protected void onStop() {
		// Paired with setParcListener in onStart, so a stopped activity receives no updates.
		super.onStop();
		// unregister activity as listener
		((ApplicationGen) getApplicationContext()).clearParcListener();
	}

}
