/*
 * Looks up a park's schedule type by its code in the "schedule" table of the prebuilt database. It
 * returns 0 when no row matches.
 */
package jsmc.opendata.parcsanantes.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class ScheduleDao
{
	Context context = null;
	private SQLiteDatabase database = null;

	public ScheduleDao(Context context)
	{
		this.context = context;
	}

	public final int getScheduleType(int code)
	{
		int scheduleType = 0;
		String selection = "code='" + code + "'";
		PrebuiltDatabaseHelper helper = new PrebuiltDatabaseHelper(this.context);
		this.database = helper.getReadableDatabase();
		Cursor cursor = this.database.query("schedule", null, selection, null, null, null, null, null);
		// Only the first matching row is read.
		if (cursor.moveToNext()) scheduleType = cursor.getInt(cursor.getColumnIndex("schedule_type"));
		cursor.close();
		this.database.close();
		return scheduleType;
	}
}
