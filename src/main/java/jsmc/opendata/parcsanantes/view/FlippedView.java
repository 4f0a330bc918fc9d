/*
 * Base class for the panels: each subclass builds its widgets in setupViews and handles pause,
 * resume and destroy. The base holds a FlagCallback for subclasses and can change its own height
 * when resizing is enabled.
 */
package jsmc.opendata.parcsanantes.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class FlippedView extends LinearLayout {
	/**
	 * Stays null until setNavigator is called; subclasses that report values must have it set
	 * first.
	 */
	protected FlagCallback navigator = null;
	private boolean resizable = false;

	public abstract void setupViews();

	public FlippedView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setNavigator(FlagCallback navigator) {
		this.navigator = navigator;
	}

	public final void setResizable(boolean b) {
		this.resizable = b;
	}

	public abstract void onPause();

	public abstract void onResume();

	/**
	 * Does nothing unless setResizable(true) was called. Otherwise it writes the pixel height into
	 * the layout params and sets them again, which requests a new layout.
	 */
	public final void applyHeight(int height) {
		if (resizable) {
			ViewGroup.LayoutParams params = getLayoutParams();
			params.height = height;
			setLayoutParams(params);
			computeScroll();
		}
	}

	public abstract void onDestroy();
}
