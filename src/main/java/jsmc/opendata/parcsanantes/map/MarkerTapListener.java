package jsmc.opendata.parcsanantes.map;

/**
 * Interface to be notified of a tap on a Parc.
 *
 */
public interface MarkerTapListener {
    /**
     * Receives the tapped item's position in the order items were added to the overlay.
     */
    public void onMarkerTapped(int index);
}
