package jsmc.opendata.parcsanantes.map;

/**
 * Interface to be notified of a tap on a Parc.
 *
 */
public interface SiteTapListener {
    /**
     * Receives the tapped site's position in the order it was added to the overlay.
     */
    public void onSiteTapped(int index);
}
