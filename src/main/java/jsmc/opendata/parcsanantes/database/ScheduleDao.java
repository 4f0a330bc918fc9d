package jsmc.opendata.parcsanantes.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class ScheduleDao
{
	Context context = null;
	private SQLiteDatabase database = null;

	public ScheduleDao(Context paramContext)
	{
		this.context = paramContext;
	}

	/**
	 * Returns schedule_type for the code, or 0 when no row matches. copyDatabase must have run
	 * first, or the query finds no schedule table.
	 */
	public final int getScheduleType(int paramInt)
	{
		int i = 0;
		String str = "code='" + paramInt + "'";
		PrebuiltDatabaseHelper localPrebuiltDatabaseHelper = new PrebuiltDatabaseHelper(this.context);
		this.database = localPrebuiltDatabaseHelper.getReadableDatabase();
		Cursor localCursor = this.database.query("schedule", null, str, null, null, null, null, null);
		if (localCursor.moveToNext()) i = localCursor.getInt(localCursor.getColumnIndex("schedule_type"));
		localCursor.close();
		this.database.close();
		return i;
	}
}
