package jsmc.opendata.parcsanantes.map;

/**
 * Interface to be notified of a tap on a circle.
 *
 */
public interface CircleTapListener {
    /**
     * Receives the value given to the circle through setIndex, or -1 when none was set.
     */
    public void onCircleTapped(int index);
}
