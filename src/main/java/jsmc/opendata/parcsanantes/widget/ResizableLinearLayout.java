/*
 * A LinearLayout that notifies one optional listener after its size changes; setting a new
 * listener replaces the old one, and null turns notification off.
 */
package jsmc.opendata.parcsanantes.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ResizableLinearLayout extends LinearLayout {

	SizeChangeListener sizeListener = null;
	
	public ResizableLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public final void setSizeListener(SizeChangeListener sizeListener) {
		this.sizeListener = sizeListener;
	}

	@Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The listener runs after the superclass records the new size, so it can read the updated
        // dimensions.
        super.onSizeChanged(w, h, oldw, oldh);
        if (this.sizeListener != null) {
        	this.sizeListener.onResize();
        }
    }
}
