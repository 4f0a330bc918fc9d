/*
 * Defines the schema of "parcs.db" at version 2. A new database gets two identical tables, parc_1
 * and parc_2, and a database at version 1 gains the dogs column in both during upgrade.
 */
package jsmc.opendata.parcsanantes.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ParcDatabaseHelper extends SQLiteOpenHelper
{
	ParcDatabaseHelper(Context context)
	{
		// Opening a file recorded at a lower version makes SQLiteOpenHelper call onUpgrade before
		// the database is handed out.
		super(context, "parcs.db", null, 2);
	}

	private static void createParcTable(SQLiteDatabase db, String parc)
	{
		db.execSQL("CREATE TABLE parc" + parc + " (" +
			"code INTEGER PRIMARY KEY," +
			"name TEXT DEFAULT NULL," +
			"address TEXT DEFAULT NULL," +
			"comment TEXT DEFAULT NULL," +
			"tan TEXT DEFAULT NULL," +
			"vegets TEXT DEFAULT NULL," +
			"lon DOUBLE DEFAULT 0," +
			"lat DOUBLE DEFAULT 0," +
			"surface INTEGER DEFAULT 0," +
			"abris INTEGER DEFAULT 0," +
			"closed INTEGER DEFAULT 0," +
			"games INTEGER DEFAULT 0," +
			"guard INTEGER DEFAULT 0," +
			"handi INTEGER DEFAULT 0," +
			"patau INTEGER DEFAULT 0," +
			"picnic INTEGER DEFAULT 0," +
			"toilets INTEGER DEFAULT 0," +
			"water INTEGER DEFAULT 0," +
			"dogs INTEGER DEFAULT 0 );");
	}

	private static void addDogsColumn(SQLiteDatabase db, String parc)
	{
		db.execSQL("ALTER TABLE parc" + parc + " ADD COLUMN dogs INTEGER DEFAULT 0");
	}

	@Override
	public final void onCreate(SQLiteDatabase db)
	{
		createParcTable(db, "_1");
		createParcTable(db, "_2");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Only the step from 1 is handled. Tables created by onCreate already have dogs.
		if (oldVersion == 1) {
			addDogsColumn(db, "_1");
			addDogsColumn(db, "_2");
		}
	}
}
