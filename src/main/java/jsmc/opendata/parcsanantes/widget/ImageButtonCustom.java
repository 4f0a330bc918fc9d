/*
 * Adds a custom "inaction" drawable state to an image button, so a state-list drawable can show a
 * different image while the flag is set; setInaction triggers a state refresh that calls
 * onCreateDrawableState again.
 */
package jsmc.opendata.parcsanantes.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import jsmc.opendata.parcsanantes.R;

public class ImageButtonCustom  extends ImageButton {

	private static final int INACTION_STATE[] = {
		R.attr.state_inaction
	};
	
	private boolean inaction = false;
	
	public ImageButtonCustom(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public final void setInaction(boolean inaction) {
		this.inaction = inaction; 
		refreshDrawableState();
	}

	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		// Slots beyond the caller's request are reserved so that mergeDrawableStates has room to
		// append the custom state.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 2);
		if (this.inaction)
			mergeDrawableStates(drawableState, INACTION_STATE);
		return drawableState;
	}

}
