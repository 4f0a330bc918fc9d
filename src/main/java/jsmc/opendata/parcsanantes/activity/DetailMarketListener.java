/*
 * Click handler that builds a view intent for a fixed market details URI and starts it through the
 * held Detail activity.
 */
package jsmc.opendata.parcsanantes.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class DetailMarketListener implements View.OnClickListener {

	final Detail detail;
	
	
	DetailMarketListener(Detail detail) {

		this.detail = detail;
	}
	
	@Override
	public final void onClick (View v) {
		
		Uri uri = Uri.parse("market://details?id=mcs.opendata.pratikanant");
	    Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
	    detail.startActivity(marketIntent); 
	}
}
