package jsmc.opendata.parcsanantes.general;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import jsmc.opendata.parcsanantes.database.ParcDao;
import jsmc.opendata.parcsanantes.database.PrebuiltDatabaseHelper;
import jsmc.opendata.parcsanantes.database.TransportDbHelper;
import jsmc.opendata.parcsanantes.model.Parc;
import jsmc.opendata.parcsanantes.remote.ParkCsvReader;
import jsmc.opendata.parcsanantes.remote.ParkDataException;

/**
 * <p>Base Application class.</p>
 * <p>Stores data like parcs. Manages location updates.</p>
 */
public class ApplicationGen extends Application implements LocationListener {
    /**
     * Limits initialize() to once per process; the "first_init" preference limits the copies to
     * once per install.
     */
    private boolean initialized = false;

    /** Shared preferences. */
    private SharedPreferences prefs = null;

    // Need to keep a reference as it's impossible to unregister an unknown reference...
    private LocationManager locationManager = null;
    // Save the status of location automatic updates
    private boolean requestingUpdates = false;

    // Load parcs from the database
    private ArrayList parcs = null;

    /**
     * Integer indices into parcs, nearest first; null until sortByDistance runs.
     */
    private ArrayList nearbyParcs = null;

    // Timestamp of latest parcs load
    private long lastUpdate = -1;

    // Keep a reference for the selected parc.
    private Parc currentParc = null;

    // Register location listeners
    private Hashtable locationListeners = new Hashtable();

    // Register parc listener
    private ParcCallback parcListener = null;

    /**
     * Get a preference using the underlying Shared Preferences.
     *
     * @param key
     * @param def
     * @return the stored value, or def if none
     */
    private long getPrefLong(String key, long def) {
        // prefs is only set in onCreate, so every preference helper requires onCreate to have run.
        return this.prefs.getLong(key, def);
    }

    /**
     * The table is cleared before reading, so if reading fails partway only the parcs read so far
     * remain.
     */
    public static void loadParcsFromZip(Context context, String tableSuffix) {
        try {
            // Same file name that initialize writes with openFileOutput.
            ParkCsvReader reader = new ParkCsvReader(new File(context.getFilesDir(), "jardins_parcs_csv.zip"), "UTF-8");
            ParcDao dao = new ParcDao(context);

            // Clear existing parcs
            dao.clearParcs(tableSuffix);

            // Insert parcs from ZIP
            Parc parc;
            // readPark returns null at the end of the data.
            while ((parc = reader.readPark()) != null) {
                dao.insertParc(parc, tableSuffix);
            }
        } catch (ParkDataException e) {
            // Read errors are only printed; the caller cannot tell that loading stopped.
            e.printStackTrace();
        }
    }

    /**
     * Set a preference using the underlying Shared Preferences.
     *
     * @param key
     * @param value
     */
    private void setPrefLong(String key, long value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putLong(key, value);
        // commit() writes synchronously before returning.
        editor.commit();
    }

    /**
     * Sort parc array depending on the distance with point
     *
     * @param lat
     * @param lng
     */
    public final void sortByDistance(double lat, double lng) {
        // Flag indicating if more parcs still remain to be sorted.
        boolean mustLoop = true;
        // Sorted nearby parcs (indices into the parcs array)
        this.nearbyParcs = new ArrayList();

        // First pass stores each distance in rounded metres and clears visited, so parcs must
        // already be loaded.
        for (int i = 0; i < this.parcs.size(); i++) {
            float[] result = new float[1];
            Location.distanceBetween(lat, lng, ((Parc)this.parcs.get(i)).latitude, ((Parc)this.parcs.get(i)).longitude, result);

            int dist = Math.round(result[0]);

            ((Parc)this.parcs.get(i)).visited = false;
            ((Parc)this.parcs.get(i)).distance = dist;
        }

        // Selection sort: each pass picks the nearest unvisited parc and stops when none remain.
        // Strict < keeps ties in list order, e.g. distances [300, 120, 120] give [1, 2, 0].
        while (mustLoop) {
            mustLoop = false;
            int minDist = -1;
            int minIndex = -1;
            for (int i = 0; i < this.parcs.size(); i++) {
                if (!((Parc)this.parcs.get(i)).visited) {
                    mustLoop = true;

                    if (minIndex == -1 || ((Parc)this.parcs.get(i)).distance < minDist) {
                        minDist = ((Parc)this.parcs.get(i)).distance;
                        minIndex = i;
                        mustLoop = true;
                    }
                }
            }

            if (minIndex != -1) {
                this.nearbyParcs.add(new Integer(minIndex));
                ((Parc)this.parcs.get(minIndex)).visited = true;
            }
        }
    }

    /**
     * Load a parc using its id
     *
     * @param parcId
     */
    public final void loadParc(int parcId) {
        // Replaces currentParc with whatever the DAO returns for this id.
        this.currentParc = new ParcDao(getApplicationContext()).getParc(this, parcId);
    }

    /**
     * Set the timestamp for the last update.
     * @param value
     */
    public final void setParcTimestamp(long value) {
        setPrefLong("parc_timestamp", value);
    }

    /**
     * Initialize application object once per run: on first launch, copies
     * the parcs ZIP and databases and loads the parcs.
     */
    public final void initialize(Context context) {
        // Launch initialization once per application run
        if (!this.initialized) {
            // Set before the work, so a failing step is not retried during this run.
            this.initialized = true;

            // Copies and loading happen only on the first launch after install.
            if (!getPrefBoolean("first_init")) {
                // Copy the ZIP file from the assets
                InputStream inputStream;
                try {
                    AssetManager manager = context.getAssets();
                    // Copies the bundled ZIP into private storage, where loadParcsFromZip reads
                    // it; errors are printed and loading still proceeds.
                    inputStream = manager.open("jardins_parcs_csv.zip");
                    FileOutputStream outputStream = context.openFileOutput("jardins_parcs_csv.zip", Context.MODE_PRIVATE);
                    try {
                        // One read may return less than the whole asset, so it is copied until its end.
                        byte[] buffer = new byte[1024];
                        int length;
                        while ((length = inputStream.read(buffer)) > 0) {
                            outputStream.write(buffer, 0, length);
                        }
                    } finally {
                        outputStream.close();
                        inputStream.close();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Load ZIP
                loadParcsFromZip(context, getParcTable());

                // Set whatever the outcome of the copy and load, so they are not repeated on later
                // launches.
                setPrefBoolean("first_init", true);

                SharedPreferences.Editor editor = this.prefs.edit();
                // Stores the initial flip mode, the same value getFlipMode returns when none is
                // set.
                editor.putInt("flip_mode", 0);
                editor.commit();

                // Copy the database
                TransportDbHelper transportDbHelper = new TransportDbHelper(this);
                transportDbHelper.copyDatabase();
                transportDbHelper.close();

                // Copy the database
                PrebuiltDatabaseHelper scheduleDbHelper = new PrebuiltDatabaseHelper(this);
                scheduleDbHelper.copyDatabase();
                scheduleDbHelper.close();
            }
        }
    }

    /**
     * Register a listener to get location information.
     *
     * @param name
     * @param locationListener
     */
    public final void addLocationListener(String name, LocationCallback locationListener) {
        // Hashtable put replaces any listener already registered under this name and rejects null.
        this.locationListeners.put(name, locationListener);
    }

    /**
     * Saves a boolean in the preferences of the application.
     * @param key the key under which the value should be stored.
     * @param value the value to store.
     */
    public final void setPrefBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Register a listener to get parc information.
     *
     * @param parcListener
     */
    public final void setParcListener(ParcCallback parcListener) {
        this.parcListener = parcListener;
    }

    /**
     * Set the value for the "must reload" preference field.
     * @param mustReload
     */
    public final void setMustReload(boolean mustReload) {
        setPrefBoolean("must_reload", mustReload);
    }

    public final boolean isFirstInit() {
        return getPrefBoolean("first_init");
    }

    /**
     * Gets a boolean from the preferences of the application.
     * @param key the key of the preference value.
     * @return the preference value, false by default.
     */
    public final boolean getPrefBoolean(String key) {
        return this.prefs.getBoolean(key, false);
    }

    /**
     * Attempts to reload parcs from the DB.
     */
    public final void reloadParcs() {
        // Loads only when nothing is loaded yet or "must_reload" is set, then clears the flag.
        if (this.parcs == null || getPrefBoolean("must_reload")) {
            this.parcs = new ParcDao(getApplicationContext()).getAllParcs(this);
            // Milliseconds since the epoch; stays -1 until the first load.
            this.lastUpdate = new Date().getTime();

            setMustReload(false);

            if (this.parcListener != null) {
                // Reports how many parcs were loaded, not a selection.
                this.parcListener.onParcSelected(this.parcs.size());
            }
        }
    }

    /**
     * Sets the timestamp of last check.
     * @param value - the time of last check.
     */
    public final void setLastCheck(long value) {
        setPrefLong("last_check", value);
    }

    /**
     * Unregister a location listener.
     * Do nothing if the given name was not found.
     *
     * @param name
     */
    public final void removeLocationListener(String name) {
        this.locationListeners.remove(name);
    }

    public final long getLastUpdate() {
        return this.lastUpdate;
    }

    /**
     * Sets the parc table name used by the application.
     * @param value - the table name
     */
    public final void setParcTable(String value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("parc_table", value);
        editor.commit();
    }

    /**
     * Get all the parcs
     * @return the loaded parcs
     */
    public final ArrayList getParcs() {
        // Returns the list itself, so callers see later reloads and changes made by
        // sortByDistance.
        return parcs;
    }

    /**
     * Get all the nearby parcs after sorting by distance
     * @return the parc indices sorted by distance
     */
    public final ArrayList getNearbyParcs() {
        return nearbyParcs;
    }

    /**
     * Returns the flip mode selected by the user.
     * @return 0 if no value was set, the actual value otherwise.
     */
    public final int getFlipMode() {
        return this.prefs.getInt("flip_mode", 0);
    }

    // Location data
    /**
     * Start location updates.
     */
    public final void startLocationUpdates() {
        // The flag prevents registering the same listener twice.
        if (!this.requestingUpdates) {
            this.requestingUpdates = true;
            // Activate location notifications to update the current location
            if (this.locationManager == null) {
                this.locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
            }
            // Register to the GPS and network location providers
            this.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
            this.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 500, 0, this);
        }
    }

    /**
     * Stop location updates.
     */
    public final void stopLocationUpdates() {
        if (this.requestingUpdates) {
            this.requestingUpdates = false;
            // Remove registrations for location notifications
            this.locationManager.removeUpdates(this);
        }
    }

    /**
     * Get information about the parc currently loaded.
     * @return the parc implementation.
     */
    public final Parc getCurrentParc() {
        return this.currentParc;
    }

    /**
     * Returns the timestamp of the parcs data.
     * @return the timestamp in milliseconds.
     */
    public final long getParcTimestamp() {
        return getPrefLong("parc_timestamp", 1338904418000L);
    }

    /**
     * Get the parc table name.
     * @return the parc table name.
     */
    public final String getParcTable() {
        // "_1" is used until another table name is stored.
        return this.prefs.getString("parc_table", "_1");
    }

    /**
     * Return the other parc table, not the one currently used.
     * @return A string that indicates the other table.
     */
    public final String getOtherParcTable() {
        // Table names alternate; any value other than "_1" maps to "_1".
        return getParcTable().equals("_1") ? "_2" : "_1";
    }

    /**
     * Get the timestamp of the last check.
     * @return the timestamp in milliseconds.
     */
    public final long getLastCheck() {
        return getPrefLong("last_check", 0);
    }

    /**
     * Unregister from parc notifications.
     */
    public final void clearParcListener() {
        this.parcListener = null;
    }

    @Override
    public void onCreate() {
        // MODE_MULTI_PROCESS rereads the file when other processes change it.
        this.prefs = getApplicationContext().getSharedPreferences("prefs", Context.MODE_MULTI_PROCESS);
    }

    /*
     * Location listener methods.
     */
    @Override
    public void onLocationChanged(Location location) {
        // Forward the new location to all registered listeners
        Enumeration listeners = this.locationListeners.elements();
        // Every registered listener receives each fix, in no particular order.
        while (listeners.hasMoreElements()) {
            LocationCallback callback = (LocationCallback)listeners.nextElement();
            callback.onLocation(location.getLatitude(), location.getLongitude());
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
