package jsmc.opendata.parcsanantes.general;

/**
 * Provides an interface to implement for callers interested in parcs.
 *
 */
public interface ParcCallback {
    /**
     * count is the number of parcs just loaded, not an index.
     */
    public void onParcSelected(int count);
}
