/*
 * Shows an HTML page bundled in the app's assets in a WebView; setupViews loads the page once and
 * the lifecycle hooks do nothing.
 */
package jsmc.opendata.parcsanantes.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import jsmc.opendata.parcsanantes.R;

public class RulesView extends FlippedView {

	private WebView webView;

	public RulesView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void setupViews() {
		webView = (WebView)(findViewById(R.id.ruleswebview));
		// Used as the text encoding when the page does not declare its own.
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.loadUrl("file:///android_asset/reglement.html");
	}

	@Override
	public final void onResume() {		
	}
	
	@Override
	public final void onPause() {
	}

	@Override
	public final void onDestroy() {
	}
}
