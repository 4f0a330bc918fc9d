package jsmc.opendata.parcsanantes.view;

/**
 * Simple callback used to react on flag modification
 */
public interface FlagCallback {
	
	/**
	 * Called when the flag of a registered view is set
	 * @param key the key the view was registered under
	 * @param value the new value of the flag
	 */
	public void onValueSet(String key, boolean value);
}
