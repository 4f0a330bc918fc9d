package jsmc.opendata.parcsanantes.view;

/**
 * Simple callback used to react on flag modification
 */
public interface FlagCallback {
	
	/**
	 * Called when a flag is set telling if the parc is full or not
	 * @param id the parc id
	 * @param full true if full, false otherwise
	 */
	public void onValueSet(String id, boolean full);
}
