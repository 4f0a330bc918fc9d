/*
 * Reads and writes park rows in a table whose name is "parc" plus a suffix such as "_1" or "_2".
 * Every read goes through queryParcs: it builds a WHERE clause either from the application's
 * boolean preferences or from one code, sorts by name, and turns each row into a Parc. getAllParcs
 * and getParc only wrap it. Each method opens its own connection in the shared database field and
 * closes it before returning, so no connection stays open between calls.
 */
package jsmc.opendata.parcsanantes.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import jsmc.opendata.parcsanantes.general.ApplicationGen;
import jsmc.opendata.parcsanantes.model.Parc;

public final class ParcDao
{
	Context context = null;
	/**
	 * Set again by every operation and closed at its end, so it is only valid during a call.
	 */
	private SQLiteDatabase database = null;

	public ParcDao(Context context)
	{
		this.context = context;
	}

	private void openWritableDatabase()
	{
		ParcDatabaseHelper helper = new ParcDatabaseHelper(this.context);
		this.database = helper.getWritableDatabase();
	}

	// Wraps the text in single quotes as an SQL literal, doubling embedded quotes
	private static String quote (String text) { return '\'' + text.replace ("'", "''") + '\''; }

	/**
	 * A code of -1 means "filter by preferences"; any other value selects the row with exactly
	 * that code and ignores the preferences.
	 */
	private ArrayList queryParcs(ApplicationGen application, int code)
	{
		ParcDatabaseHelper helper = new ParcDatabaseHelper(context);
		database = helper.getReadableDatabase();
		ArrayList list = new ArrayList();
		// "1=1 " is always true, so each filter can simply add "AND ...". With no preference set,
		// every row matches.
		String selection = "1=1 ";
		if (code == -1)
		{
			if (application.getPrefBoolean("games")) selection += "AND games=1 ";
			if (application.getPrefBoolean("handi")) selection += "AND handi=1 ";
			if (application.getPrefBoolean("patau")) selection += "AND patau=1 ";
			if (application.getPrefBoolean("piqniq")) selection += "AND picnic=1 ";
			if (application.getPrefBoolean("toilets")) selection += "AND toilets=1 ";
			if (application.getPrefBoolean("water")) selection += "AND water=1 ";
			if (application.getPrefBoolean("abris")) selection += "AND abris=1 ";
			if (application.getPrefBoolean("guard")) selection += "AND guard=1 ";
			if (application.getPrefBoolean("close")) selection += "AND closed=1 ";
			if (application.getPrefBoolean("dogs")) selection += "AND dogs=1 ";
			// With games and dogs_NO set, the clause becomes "1=1 AND games=1 AND dogs=0 ".
			// Setting both games and games_NO asks for games=1 AND games=0, which matches no row.
			if (application.getPrefBoolean("games_NO")) selection += "AND games=0 ";
			if (application.getPrefBoolean("handi_NO")) selection += "AND handi=0 ";
			if (application.getPrefBoolean("patau_NO")) selection += "AND patau=0 ";
			if (application.getPrefBoolean("piqniq_NO")) selection += "AND picnic=0 ";
			if (application.getPrefBoolean("toilets_NO")) selection += "AND toilets=0 ";
			if (application.getPrefBoolean("water_NO")) selection += "AND water=0 ";
			if (application.getPrefBoolean("abris_NO")) selection += "AND abris=0 ";
			if (application.getPrefBoolean("guard_NO")) selection += "AND guard=0 ";
			if (application.getPrefBoolean("close_NO")) selection += "AND closed=0 ";
			if (application.getPrefBoolean("dogs_NO")) selection += "AND dogs=0 ";
		}
		else
		{
			// For code 42 the clause becomes "1=1 AND code=42 ".
			selection += "AND code=" + code + ' ';
		}
		// A null column list returns all columns, and rows are ordered by name.
		Cursor cursor = database.query("parc" + application.getParcTable(), null, selection, null, null, null, "name", null);
		while (cursor.moveToNext())
		{
			Parc parc = new Parc();
			// The flag columns hold 0 or 1, and only the value 1 maps to true.
			parc.abris = (cursor.getInt(cursor.getColumnIndex("abris")) == 1);
			parc.address = cursor.getString(cursor.getColumnIndex("address"));
			parc.closed = (cursor.getInt(cursor.getColumnIndex("closed")) == 1);
			parc.code = cursor.getInt(cursor.getColumnIndex("code"));
			parc.comment = cursor.getString(cursor.getColumnIndex("comment"));
			parc.games = (cursor.getInt(cursor.getColumnIndex("games")) == 1);
			parc.guard = (cursor.getInt(cursor.getColumnIndex("guard")) == 1);
			parc.handi = (cursor.getInt(cursor.getColumnIndex("handi")) == 1);
			// The table columns lat and lon fill the latitude and longitude fields.
			parc.latitude = cursor.getDouble(cursor.getColumnIndex("lat"));
			parc.longitude = cursor.getDouble(cursor.getColumnIndex("lon"));
			parc.name = cursor.getString(cursor.getColumnIndex("name"));
			parc.patau = (cursor.getInt(cursor.getColumnIndex("patau")) == 1);
			parc.picnic = (cursor.getInt(cursor.getColumnIndex("picnic")) == 1);
			parc.surface = cursor.getInt(cursor.getColumnIndex("surface"));
			parc.tan = cursor.getString(cursor.getColumnIndex("tan"));
			parc.toilets = (cursor.getInt(cursor.getColumnIndex("toilets")) == 1);
			parc.vegets = cursor.getString(cursor.getColumnIndex("vegets"));
			parc.water = (cursor.getInt(cursor.getColumnIndex("water")) == 1);
			parc.dogs = (cursor.getInt(cursor.getColumnIndex("dogs")) == 1);
			list.add(parc);
		}
		cursor.close();
		database.close();
		return list;
	}

	public final ArrayList getAllParcs(ApplicationGen application)
	{
		return queryParcs(application, -1);
	}

	/**
	 * code is the primary key, so the query returns at most one row. The method returns null when
	 * there is none.
	 */
	public final Parc getParc(ApplicationGen application, int code)
	{
		ArrayList array = queryParcs(application, code);
		return array.size() > 0 ? (Parc)array.get(0) : null;
	}

	/**
	 * For the suffix "_1" this runs "DELETE FROM parc_1" and removes every row of that table.
	 */
	public final void clearParcs(String tableSuffix)
	{
		this.openWritableDatabase();
		database.execSQL("DELETE FROM parc" + tableSuffix);
		database.close();
	}

	/**
	 * Builds the SQL text directly: flags become 1 or 0, numbers are written as they are, and text
	 * goes through quote, which calls replace, so the text fields must not be null. Inserting a
	 * code that already exists breaks the primary key, and execSQL throws.
	 */
	public final void insertParc(Parc parc, String tableSuffix)
	{
		this.openWritableDatabase();
		database.execSQL("INSERT  INTO parc" + tableSuffix
			+ " (code,abris,address,closed,comment,games,guard,handi,lat,lon,name,patau,picnic,surface,tan,toilets"
			+ ",vegets,water,dogs) VALUES ("
			+ parc.code + ","
			+ (parc.abris ? 1 : 0) + ","
			+ quote (parc.address) + ","
			+ (parc.closed ? 1 : 0) + ","
			+ quote (parc.comment) + ","
			+ (parc.games ? 1 : 0) + ","
			+ (parc.guard ? 1 : 0) + ","
			+ (parc.handi ? 1 : 0) + ","
			+ parc.latitude + ","
			+ parc.longitude  + ","
			+ quote (parc.name) + ","
			+ (parc.patau ? 1 : 0) + ","
			+ (parc.picnic ? 1 : 0) + ","
			+ parc.surface + ","
			+ quote (parc.tan) + ","
			+ (parc.toilets ? 1 : 0) + ","
			+ quote (parc.vegets) + ","
			+ (parc.water ? 1 : 0) + ","
			+ (parc.dogs ? 1 : 0) + " )"
		);
		database.close();
	}
}
