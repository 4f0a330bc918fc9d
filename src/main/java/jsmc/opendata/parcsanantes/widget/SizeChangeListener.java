/*
 * Callback fired with no arguments after a layout's size changes.
 */
package jsmc.opendata.parcsanantes.widget;

public interface SizeChangeListener {
	
	public void onResize();
}
