package jsmc.opendata.parcsanantes.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class PrebuiltDatabaseHelper extends SQLiteOpenHelper
{
	private SQLiteDatabase database;
	private final Context context;
	private static String DATABASE_NAME = "schedule.db";
	/**
	 * This path must match the directory where the helper creates DATABASE_NAME: the constructor
	 * takes it from the context.
	 */
	private static String DATABASE_PATH = "/data/data/jsmc.opendata.parcsanantes/databases/";

	public PrebuiltDatabaseHelper(Context context)
	{
		super(context, DATABASE_NAME, null, 1);
		this.context = context;
		DATABASE_PATH = context.getDatabasePath(DATABASE_NAME).getParent() + "/";
	}

	private static boolean databaseExists()
	{
		SQLiteDatabase database = null;
		try
		{
			// The file is opened read-only. Any SQLiteException, including a missing file,
			// counts as absent.
			database = SQLiteDatabase.openDatabase(DATABASE_PATH + DATABASE_NAME, null, SQLiteDatabase.OPEN_READONLY);
		}
		catch (SQLiteException e)
		{
		}
		if (database != null) database.close();
		return database != null;
	}

	// Copies the bundled database from the assets when it is not installed yet
	public final void copyDatabase()
	{
		if (! databaseExists())
		{
			// This creates the databases directory and an empty file, so the FileOutputStream
			// below can open the path. The copy then overwrites that file.
			this.getReadableDatabase();
			try
			{
				InputStream myInput = this.context.getAssets().open(DATABASE_NAME);
				String outFileName = DATABASE_PATH + DATABASE_NAME;
				OutputStream myOutput = new FileOutputStream(outFileName);
				try
				{
					byte[] buffer = new byte[1024];
					int length;
					while ((length = myInput.read(buffer)) > 0)
					{
						myOutput.write(buffer, 0, length);
					}

					myOutput.flush();
				}
				finally
				{
					myOutput.close();
					myInput.close();
				}
			}
			catch (IOException e)
			{
				// The checked IOException becomes an unchecked Error.
				throw new Error("Error copying database");
			}
		}
	}

	@Override
	public final synchronized void close()
	{
		if (database != null) database.close();
		super.close();
	}

	/**
	 * The schema comes from the copied asset, so nothing is created here.
	 */
	@Override
	public final void onCreate(SQLiteDatabase db)
	{
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}
}
