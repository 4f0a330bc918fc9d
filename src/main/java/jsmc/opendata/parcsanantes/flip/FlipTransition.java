/*
 * Swaps a front FlippedView for a back one. The front is paused first, then hidden, and the back
 * is shown and focused. The back is resumed only when the application's flip mode is 0. The
 * activity is kept only to reach the application context for that mode, and that context must be
 * an ApplicationGen or the cast in showBack fails.
 */
package jsmc.opendata.parcsanantes.flip;

import android.app.Activity;
import android.view.View;

import jsmc.opendata.parcsanantes.general.ApplicationGen;
import jsmc.opendata.parcsanantes.view.FlippedView;

/**
 * Switches between a front and a back {@link FlippedView}.
 */
public final class FlipTransition {

	private Activity activity;
	private FlippedView frontView;
	private FlippedView backView;
	
	/**
	 * Constructor
	 */
	public FlipTransition(Activity activity, 
						  FlippedView frontView, 
						  FlippedView backView) {		
		this.activity = activity;
		this.frontView = frontView;
		this.backView = backView;		
	}
	
	/**
	 * Flip to back
	 */
	public final void showBack() {
		
        // The front view is paused before it goes invisible. MainTest relies on this when it sees
        // the distance page drop its location listeners once another page is flipped in.
        frontView.onPause();		
        frontView.setVisibility(View.INVISIBLE);
        backView.setVisibility(View.VISIBLE);
        backView.requestFocus();
        
        // Only flip mode 0 resumes the back view; any other mode leaves it visible but not
        // resumed.
        switch (((ApplicationGen)activity.getApplicationContext()).getFlipMode()) {				 
		    case 0 :		    	
		    	backView.onResume();
	    		break;
		   	default : break;
        }   
     }
}
