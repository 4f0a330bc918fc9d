package jsmc.opendata.parcsanantes.adapter;

/**
 * Callback listener for item check box events.
 */
public interface ItemCheckListener {

	/**
	 * Callback when the yes check box of an item changes
	 */
	public void onCheckChanged();
	
	/**
	 * Callback when the no check box of an item changes
	 */
	public void onCheckNoChanged();
}
