/*
 * A click builds a view intent for a fixed market details URI and starts it from the held Main
 * activity.
 */
package jsmc.opendata.parcsanantes.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class MainMarketListener implements View.OnClickListener {

	final Main main;
	
	
	MainMarketListener(Main main) {

		this.main = main;
	}
	
	@Override
	public final void onClick (View v) {
		
		Uri uri = Uri.parse("market://details?id=mcs.opendata.pratikanant");
	    Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
	    main.startActivity(marketIntent);	   
	}
}
