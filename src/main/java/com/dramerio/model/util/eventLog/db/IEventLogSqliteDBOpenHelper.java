/*
 * Open helper for the event log database file, named from SQLITE_NAME_EVENT_LOG plus ".db". The
 * file holds one table of the same name with two text columns.
 */
package com.dramerio.model.util.eventLog.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dramerio.model.thridpart.db.BaseSqliteDBOpenHelper;

public class IEventLogSqliteDBOpenHelper extends BaseSqliteDBOpenHelper {

    private static final int CURRENT_VERSION = 1;

    private static final String SQLITE_NAME_EVENT_LOG = "dramerio_eventlog";
    public static final String TABLE_NAME = SQLITE_NAME_EVENT_LOG;

    public static final String EVENT_CODE = "event_code";
    public static final String EVENT_TIME = "event_time";

    public IEventLogSqliteDBOpenHelper(Context context, String username) {
        // The username argument plays no part in the file name, so all users share one file.
        super(context, SQLITE_NAME_EVENT_LOG + ".db", null, CURRENT_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
        // The base class's onCreate runs first. IF NOT EXISTS keeps this statement harmless when
        // the table is already present.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + SQLITE_NAME_EVENT_LOG + "(" +
                IEventLogSqliteDBOpenHelper.EVENT_CODE + " text" + "," +
                IEventLogSqliteDBOpenHelper.EVENT_TIME + " text" +
                ")");
    }
}
