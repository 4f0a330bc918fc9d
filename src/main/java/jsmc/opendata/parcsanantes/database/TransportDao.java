package jsmc.opendata.parcsanantes.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import jsmc.opendata.parcsanantes.model.Landmark;
import jsmc.opendata.parcsanantes.model.Place;
import jsmc.opendata.parcsanantes.model.TransitStop;

/**
 * SQLite Database connection and requesting
 */
public final class TransportDao {

	/**
	 * Every query opens a fresh helper and closes the database before returning, so no connection
	 * is held between calls.
	 */
	Context context = null;

	private SQLiteDatabase database = null;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            the application context
	 */
	public TransportDao(Context context) {
		this.context = context;
	}

	/**
	 * Open database from helper
	 */
	private void openDatabase() {
		TransportDbHelper helper = new TransportDbHelper(context);
		database = helper.getReadableDatabase();
	}

	/**
	 * Find the nearest bicloo stations around a position
	 * 
	 * @param latitude
	 *            center latitude
	 * @param longitude
	 *            center longitude
	 * @param radius
	 *            radius in meters
	 * @return list of stations
	 */
	public final ArrayList findBiclooStations(double latitude, double longitude, int radius) {
		// open the database
		openDatabase();

		// initialize return list
		ArrayList stations = new ArrayList();

		// calculate bounds
		double dist = 1000000 * (double) radius / 111000;
		// Coordinates are stored as integer microdegrees, and 111000 metres count as one degree.
		// Example: radius 1110 gives dist 10000, so latitude 47.218 bounds rows between 47208000
		// and 47228000. The same half-width is applied to longitude.
		int minLatitude = (int) Math.round(1000000 * latitude - dist);
		int maxLatitude = (int) Math.round(1000000 * latitude + dist);
		int minLongitude = (int) Math.round(1000000 * longitude - dist);
		int maxLongitude = (int) Math.round(1000000 * longitude + dist);

		// execute request
		String selection = "LIBTYPE='Bicloo'";
		// The bounds are ints, so they are concatenated without quoting. Strict comparisons leave
		// out rows lying exactly on the box edge.
		selection += " AND LAT_WGS84>" + minLatitude;
		selection += " AND LAT_WGS84<" + maxLatitude;
		selection += " AND LONG_WGS84>" + minLongitude;
		selection += " AND LONG_WGS84<" + maxLongitude;
		String[] columns = null;
		String groupBy = null;
		String having = null;
		String orderBy = null;
		Cursor cursor = database.query("mobility", columns, selection, null, groupBy, having, orderBy, null);
		while (cursor.moveToNext()) {
			Place station = new Place();
			// Dividing by 1000000 turns microdegrees back into degrees.
			station.latitude = (double) cursor.getInt(cursor.getColumnIndex("LAT_WGS84")) / 1000000;
			station.longitude = (double) cursor.getInt(cursor.getColumnIndex("LONG_WGS84")) / 1000000;
			station.name = cursor.getString(cursor.getColumnIndex("ADRESSE"));
			station.address = cursor.getString(cursor.getColumnIndex("NOM_COMPLET"));

			stations.add(station);
		}

		// close cursor and database
		cursor.close();
		database.close();

		// and return result
		return stations;
	}

	/**
	 * Fill the coordinates in transit stop
	 * 
	 * @param stop
	 *            the transit stop to fill
	 */
	public final void fillStopCoordinates(TransitStop stop) {
		// open the database
		openDatabase();

		// execute request
		String stop_id = "StopArea:TAN" + stop.code;
		// Ids in table tan are "StopArea:TAN" followed by the stop code. The id is bound as an
		// argument rather than concatenated.
		String selection = "stop_id=?";
		String[] selectionArgs = new String[] { stop_id };
		String[] columns = null;
		String groupBy = null;
		String having = null;
		String orderBy = null;
		Cursor cursor = database.query("tan", columns, selection, selectionArgs, groupBy, having, orderBy, null);
		// Only the first matching row is read. With no match the stop's coordinates and active
		// flag stay as they were.
		if (cursor.moveToNext()) {
			stop.latitude = (double) cursor.getInt(cursor.getColumnIndex("stop_lat")) / 1000000;
			stop.longitude = (double) cursor.getInt(cursor.getColumnIndex("stop_lon")) / 1000000;
			stop.active = true;
		}

		// close cursor and database
		cursor.close();
		database.close();
	}

	/**
	 * Find the nearest parks around a position
	 * 
	 * @param latitude
	 *            center latitude
	 * @param longitude
	 *            center longitude
	 * @param radius
	 *            radius in meters
	 * @return list of parks
	 */
	public final ArrayList findParkings(double latitude, double longitude, int radius) {
		// open the database
		openDatabase();

		// initialize return list
		ArrayList parks = new ArrayList();

		// calculate bounds
		double dist = 1000000 * (double) radius / 111000;
		int minLatitude = (int) Math.round(1000000 * latitude - dist);
		int maxLatitude = (int) Math.round(1000000 * latitude + dist);
		int minLongitude = (int) Math.round(1000000 * longitude - dist);
		int maxLongitude = (int) Math.round(1000000 * longitude + dist);

		// execute request
		String selection = "(LIBCATEGORIE='Parc en Enclos' OR LIBCATEGORIE='Parc Relais' OR LIBCATEGORIE='Parking Ouvrage' )";
		selection += " AND LAT_WGS84>" + minLatitude;
		selection += " AND LAT_WGS84<" + maxLatitude;
		selection += " AND LONG_WGS84>" + minLongitude;
		selection += " AND LONG_WGS84<" + maxLongitude;
		String[] columns = null;
		String groupBy = null;
		String having = null;
		String orderBy = null;
		Cursor cursor = database.query("mobility", columns, selection, null, groupBy, having, orderBy, null);
		while (cursor.moveToNext()) {
			Landmark park = new Landmark();
			park.latitude = (double) cursor.getInt(cursor.getColumnIndex("LAT_WGS84")) / 1000000;
			park.longitude = (double) cursor.getInt(cursor.getColumnIndex("LONG_WGS84")) / 1000000;
			park.name = cursor.getString(cursor.getColumnIndex("ADRESSE"));
			park.description = cursor.getString(cursor.getColumnIndex("NOM_COMPLET"));
			String category = cursor.getString(cursor.getColumnIndex("LIBCATEGORIE"));
			// category is 0 for 'Parc en Enclos', 1 for 'Parking Ouvrage', 2 for 'Parc Relais'. The
			// selection only admits these three values.
			if (category.contentEquals("Parc en Enclos")) {
				park.category = 0;
			}
			if (category.contentEquals("Parc Relais")) {
				park.category = 2;
			}
			if (category.contentEquals("Parking Ouvrage")) {
				park.category = 1;
			}
			parks.add(park);
		}

		// close cursor and database
		cursor.close();
		database.close();

		// and return result
		return parks;
	}
}
