/*
 * A SlidingDrawer that does its own measuring. A vertical drawer gives the content the height left
 * after the handle. A horizontal drawer gives the content the width left after the handle, or the
 * whole width when fitToContent is set. The constructor reads the orientation and fitToContent
 * layout attributes once, and onMeasure measures the handle before the content because the
 * content's space depends on the handle's size.
 */
package jsmc.opendata.parcsanantes.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SlidingDrawer;

public class SlidingDrawerCustom extends SlidingDrawer {

	private boolean fitToContent;
	private boolean vertical;
	
	private int gap = 0; 
	
	public SlidingDrawerCustom(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// A missing orientation attribute defaults to 1, so the drawer is vertical unless the
		// layout says otherwise.
		int orientation = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "orientation", 1);

		fitToContent = false;
        String fit = attrs.getAttributeValue("http://schemas.android.com/apk/res/jsmc.opendata.parcsanantes", "fitToContent");
        // Only the value "yes", in any letter case, turns on fitToContent; a missing attribute or
        // any other value leaves it off.
        if (fit != null && fit.equalsIgnoreCase("yes"))
        	fitToContent = true;
        
		// 1 is the vertical orientation value of SlidingDrawer
		vertical = (orientation == 1);
	}

	public final int getTotalHeight() {
        View handle   = this.getHandle();
        View content  = this.getContent();
		// This uses measured sizes, so the sum is meaningful only after a measure pass.
		return handle.getMeasuredHeight() + content.getMeasuredHeight(); 
	}
	
	public final int getHandleHeight() {
        View handle   = this.getHandle();
		return handle.getMeasuredHeight(); 
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        final int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSpecSize =  MeasureSpec.getSize(widthMeasureSpec);

        final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSpecSize =  MeasureSpec.getSize(heightMeasureSpec);

        // Sizes here come from subtracting from the spec size, which means nothing without a
        // bound.
        if (widthSpecMode == MeasureSpec.UNSPECIFIED || heightSpecMode == MeasureSpec.UNSPECIFIED) {
            throw new RuntimeException("SlidingDrawer cannot have UNSPECIFIED dimensions");
        }

        final View handle = this.getHandle();
        final View content = this.getContent();
        measureChild(handle, widthMeasureSpec, heightMeasureSpec);

        int height = 0;
        int width = 0;
        
        if (vertical) {

	        final int contentWidthSpec = MeasureSpec.makeMeasureSpec(widthSpecSize, widthSpecMode);
	        // Example: an 800-pixel height with a 60-pixel handle leaves 740 for the content; if
	        // the content measures 500, the drawer reports 560.
	        final int contentHeightSpec = MeasureSpec.makeMeasureSpec(heightSpecSize - handle.getMeasuredHeight() - gap, heightSpecMode);
	        content.measure(contentWidthSpec, contentHeightSpec);

	        height = handle.getMeasuredHeight() + gap + content.getMeasuredHeight();
	        width = content.getMeasuredWidth();
	        
	        if (handle.getMeasuredWidth() > width) {
	            width = handle.getMeasuredWidth();
	        }
	        
        } else {
        	if (fitToContent) {
        		// The content gets the full spec with no room set aside for the handle, and the
        		// reported height ignores the handle's height.
        		content.measure(widthMeasureSpec, heightMeasureSpec);
        		width = handle.getMeasuredWidth() + content.getMeasuredWidth();
        		height = content.getMeasuredHeight();
        	} else {
        		final int contentWidthSpec = MeasureSpec.makeMeasureSpec(widthSpecSize - handle.getMeasuredWidth() - gap, widthSpecMode);
        		content.measure(contentWidthSpec, heightMeasureSpec);
	        	width = handle.getMeasuredWidth() + gap + content.getMeasuredWidth();
	            height = content.getMeasuredHeight();
	            
	            if (handle.getMeasuredHeight() > height) {
	                height = handle.getMeasuredHeight();
	            }
        	}
        }

        setMeasuredDimension(width, height);
	}

	@Override
	public void open() {
        super.open();
    }
}
