package jsmc.opendata.parcsanantes.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the transports database bundled in the assets. The file is copied as a whole, so onCreate
 * and onUpgrade do nothing and the version stays 1.
 */
public final class TransportDbHelper extends SQLiteOpenHelper {

	/**
	 * copyDatabase overwrites the file at this path after getReadableDatabase has created it, so
	 * DB_PATH plus DB_NAME must name the helper's own database file: the constructor takes it
	 * from the context.
	 */
	private static String DB_PATH = "/data/data/jsmc.opendata.parcsanantes/databases/";

	private static String DB_NAME = "transports.db";

	private SQLiteDatabase database;

	private final Context context;

	/**
	 * Constructor Takes and keeps a reference of the passed context in order to
	 * access to the application assets and resources.
	 * 
	 * @param context
	 */
	public TransportDbHelper(Context context) {
		super(context, DB_NAME, null, 1);
		this.context = context;
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
	}

	/**
	 * Processing on database creation
	 */
	@Override
	public final void onCreate(SQLiteDatabase db) {
	}

	/**
	 * Processing on database upgrade
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Check if the database already exist to avoid re-copying the file each
	 * time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private static boolean databaseExists() {
		SQLiteDatabase checkDB = null;

		try {
			String myPath = DB_PATH + DB_NAME;
			// Opening read-only throws SQLiteException when the file is absent. That is the only
			// way this check returns false.
			checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
		} catch (SQLiteException e) {
			// database doesn't exist
		}

		if (checkDB != null) {
			checkDB.close();
		}

		return checkDB != null;
	}

	/**
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transferring byte stream.
	 */
	public final void copyDatabase() {
		// The copy runs only when no database can be opened, so a file copied on an earlier launch
		// is kept as it is.
		if (!databaseExists()) {
			// By calling this method and empty database will be created into
			// the default system path
			// of your application so we are going to be able to overwrite that
			// database with our database.
			this.getReadableDatabase();

			try {
				InputStream databaseInput = context.getAssets().open(DB_NAME);

				// Path to the just created empty db
				String databasePath = DB_PATH + DB_NAME;

				// Open the empty db as the output stream
				OutputStream databaseOutput = new FileOutputStream(databasePath);
				try {
					// Transfer bytes from the input file to the output file
					byte[] buffer = new byte[1024];
					int length;
					// read returns -1 at the end of the stream. A return of 0 also ends the loop.
					while ((length = databaseInput.read(buffer)) > 0) {
						databaseOutput.write(buffer, 0, length);
					}
					databaseOutput.flush();
				} finally {
					// Close the streams, also when the copy fails
					databaseOutput.close();
					databaseInput.close();
				}
			} catch (IOException e) {
				// An Error is thrown instead of the IOException, so callers need no throws clause.
				throw new Error("Error copying database");
			}
		}
	}

	/**
	 * Close database connection
	 */
	@Override
	public final synchronized void close() {
		if (database != null) {
			database.close();
		}
		super.close();
	}
}
