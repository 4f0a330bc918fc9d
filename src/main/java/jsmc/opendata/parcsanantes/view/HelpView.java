/*
 * Loads help.html from the app's assets into a web view, decoding it as UTF-8 and showing it on a
 * transparent background.
 */
package jsmc.opendata.parcsanantes.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import jsmc.opendata.parcsanantes.R;

public class HelpView extends FlippedView {
	private WebView webView;

	public HelpView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void setupViews() {
		webView = (WebView) findViewById(R.id.helpwebview);
		// The default encoding is set before loadUrl, so pages that declare no charset are decoded
		// as UTF-8.
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.loadUrl("file:///android_asset/help.html");
		webView.setBackgroundColor(0x00FFFFFF);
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
