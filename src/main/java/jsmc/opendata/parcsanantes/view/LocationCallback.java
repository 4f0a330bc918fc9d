package jsmc.opendata.parcsanantes.view;

/**
 * Simple location callback to get locations
 */
public interface LocationCallback {
	
	/**
	 * Called when location is ready
	 * @param latitude the latitude of the point
	 * @param longitude the longitude of the point
	 */
	public void onLocation(double latitude, double longitude);
}
