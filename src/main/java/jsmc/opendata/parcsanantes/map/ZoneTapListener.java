package jsmc.opendata.parcsanantes.map;

/**
 * Interface to be notified of a tap on a Zone.
 *
 */
public interface ZoneTapListener {
    /**
     * Receives the tapped zone's position in the order it was added to the overlay.
     */
    public void onZoneTapped(int index);
}
