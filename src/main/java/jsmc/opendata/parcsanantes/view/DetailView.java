/*
 * Shows the application's current parc: its description, address, vegetation, image, schedule page
 * and a grid of ten amenity flags. Each section whose data is missing is hidden. Three static
 * helpers, reached through button listeners, build intents to show the parc on a map, share it as
 * text or ask for directions. All three use UrlUtil.encodeLabel on the parc's name and
 * coordinates.
 */
package jsmc.opendata.parcsanantes.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import jsmc.opendata.parcsanantes.R;
import jsmc.opendata.parcsanantes.adapter.DetailCheckAdapter;
import jsmc.opendata.parcsanantes.database.ScheduleDao;
import jsmc.opendata.parcsanantes.general.ApplicationGen;
import jsmc.opendata.parcsanantes.model.Parc;
import jsmc.opendata.parcsanantes.model.Request;
import jsmc.opendata.parcsanantes.util.UrlUtil;

public class DetailView extends FlippedView {
	private TextView descriptionView;
	private WebView scheduleView;

	public DetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Builds a geo URI with a 0,0 centre and the encoded label as the query, so the map app
	 * resolves the place from the label rather than from the centre.
	 */
	static void showOnMap(DetailView view) {
		Parc parc = ((ApplicationGen) view.getContext().getApplicationContext())
				.getCurrentParc();
		Intent intent = new Intent("android.intent.action.VIEW",
				Uri.parse("geo:0,0?q="
						+ UrlUtil.encodeLabel(parc.name, parc.latitude, parc.longitude)));
		view.getContext().startActivity(intent);
	}

	/**
	 * Sends a plain-text SEND intent through a chooser. The subject is the parc name; the body
	 * holds the name, the address and a maps link built from the same encoded label.
	 */
	static void shareParc(DetailView view) {
		Parc parc = ((ApplicationGen) view.getContext().getApplicationContext())
				.getCurrentParc();
		Intent intent = new Intent("android.intent.action.SEND");
		intent.setType("text/plain");
		intent.putExtra("android.intent.extra.SUBJECT", parc.name);
		intent.putExtra("android.intent.extra.TEXT",
				"Nom du parc: " + parc.name + "\nAdresse: " + parc.address
						+ "\nLien carte: http://maps.google.fr?q="
						+ UrlUtil.encodeLabel(parc.name, parc.latitude, parc.longitude));
		view.getContext().startActivity(
				Intent.createChooser(intent, "Partager ce parc avec"));
	}

	/**
	 * Opens a maps URL whose daddr parameter is the encoded label, so the parc becomes the route
	 * destination.
	 */
	static void showDirections(DetailView view) {
		Parc parc = ((ApplicationGen) view.getContext().getApplicationContext())
				.getCurrentParc();
		Intent intent = new Intent("android.intent.action.VIEW",
				Uri.parse("http://maps.google.com/maps?daddr="
						+ UrlUtil.encodeLabel(parc.name, parc.latitude, parc.longitude)));
		view.getContext().startActivity(intent);
	}

	@Override
	public final void setupViews() {
		ScrollView scrollView = (ScrollView) findViewById(R.id.scroll_view);

		descriptionView = (TextView) findViewById(R.id.parc_desc);
		// The parc is read from the application object each time, so it must be set before this
		// view is set up. Its comment, address and vegets strings are dereferenced directly.
		Parc parc = ((ApplicationGen) getContext().getApplicationContext())
				.getCurrentParc();

		// A string shorter than two characters counts as empty: "" or "-" hides the description.
		// The custom typeface is loaded from assets only when the text is shown.
		if (parc.comment.length() < 2) {
			descriptionView.setVisibility(View.GONE);
		} else {
			Typeface tf = Typeface.createFromAsset(getContext().getAssets(),
					"parc_desc.ttf");
			descriptionView.setTypeface(tf);
			descriptionView.setText(parc.comment);
		}
		// Only the address row container is hidden; the text below is still set either way.
		if (parc.address.length() < 2) {
			findViewById(R.id.parc_address_view).setVisibility(View.GONE);
		}
		TextView addressView = (TextView) findViewById(R.id.parc_address);
		addressView.setText(parc.address);

		if (parc.vegets.length() < 2) {
			findViewById(R.id.parc_veget_view).setVisibility(View.GONE);
		}
		TextView vegetView = (TextView) findViewById(R.id.parc_veget);
		vegetView.setText(parc.vegets);

		ImageView iv = (ImageView) findViewById(R.id.parc_image);
		// The image is looked up by name: parc code 12 gives drawable "parc_img_12". getIdentifier
		// returns 0 when no such drawable exists, and the image view is then hidden.
		int imgId = getResources().getIdentifier(
				"parc_img_" + Integer.toString(parc.code), "drawable",
				getContext().getPackageName());
		if (imgId == 0) {
			iv.setVisibility(View.GONE);
		} else {
			iv.setImageResource(imgId);
		}

		scheduleView = (WebView) findViewById(R.id.parc_schedule);
		ScheduleDao scheduleDao = new ScheduleDao(getContext());
		// A schedule type of 0 hides both the schedule heading and the web view. Any other type
		// loads a matching asset page, so type 3 loads schedule_3.html.
		int scheduleType = scheduleDao.getScheduleType(parc.code);
		if (scheduleType == 0) {
			((TextView) findViewById(R.id.parc_schedule_text))
					.setVisibility(View.GONE);
			scheduleView.setVisibility(View.GONE);
		} else {
			scheduleView.getSettings().setDefaultTextEncodingName("utf-8");
			scheduleView.loadUrl("file:///android_asset/schedule_"
					+ scheduleType + ".html");
			// Colour 0x00FFFFFF has an alpha of zero, which makes the web view background
			// transparent.
			scheduleView.setBackgroundColor(0x00FFFFFF);
		}

		((ImageButton) findViewById(R.id.btn_detail_gmap))
				.setOnClickListener(new DetailMapClickListener(this));
		((ImageButton) findViewById(R.id.btn_detail_share))
				.setOnClickListener(new DetailShareClickListener(this));
		((ImageButton) findViewById(R.id.btn_detail_goto))
				.setOnClickListener(new DetailDirectionsClickListener(this));

		// The parc's amenity booleans are copied into Request items in a fixed order. They use the
		// same tags and labels as the search criteria in FindView.
		DetailCheckAdapter adapter = new DetailCheckAdapter(getContext());
		ArrayList<Request> items = new ArrayList<Request>();
		items.add(new Request(
				getContext().getString(R.string.find_games),
				"games").setChecked(parc.games));
		items.add(new Request(
				getContext().getString(R.string.find_patau),
				"patau").setChecked(parc.patau));
		items.add(new Request(
				getContext().getString(R.string.find_piqniq),
				"piqniq").setChecked(parc.picnic));
		items.add(new Request(
				getContext().getString(R.string.find_handi),
				"handi").setChecked(parc.handi));
		items.add(new Request(
				getContext().getString(R.string.find_toilets),
				"toilets").setChecked(parc.toilets));
		items.add(new Request(
				getContext().getString(R.string.find_water),
				"water").setChecked(parc.water));
		items.add(new Request(
				getContext().getString(R.string.find_abris),
				"abris").setChecked(parc.abris));
		items.add(new Request(
				getContext().getString(R.string.find_guard),
				"guard").setChecked(parc.guard));
		items.add(new Request(
				getContext().getString(R.string.find_close),
				"close").setChecked(parc.closed));
		items.add(new Request(
				getContext().getString(R.string.find_dogs),
				"dogs").setChecked(parc.dogs));
		adapter.setItems(items);
		GridView gridView = (GridView) findViewById(R.id.list_checks);
		gridView.setAdapter(adapter);
		gridView.setVerticalScrollBarEnabled(false);
		gridView.setFocusable(false);
		// Posting the task queues it on the scroll view, so it runs after the current layout pass
		// rather than before the content is measured.
		scrollView.post(new DetailScrollToTopTask(this, scrollView));
	}

	@Override
	public final void onPause() {
	}

	@Override
	public final void onResume() {
	}

	@Override
	public final void onDestroy() {
	}
}
