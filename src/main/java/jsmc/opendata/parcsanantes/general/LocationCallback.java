package jsmc.opendata.parcsanantes.general;

/**
 * Provides an interface to implement for callers interested in locations.
 *
 */
public interface LocationCallback {
    /**
     * Called for each new fix with latitude and longitude in decimal degrees.
     */
    public void onLocation(double lat, double lon);
}
