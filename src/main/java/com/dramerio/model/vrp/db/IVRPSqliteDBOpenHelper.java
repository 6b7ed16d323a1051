/*
 * Opens the per-account VRP database file and creates its two tables on first use.
 */
package com.dramerio.model.vrp.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dramerio.model.thridpart.db.BaseSqliteDBOpenHelper;

public class IVRPSqliteDBOpenHelper extends BaseSqliteDBOpenHelper {

    // SQLite Database
    private static final String SQLITE_NAME_EVENT = "dramerio_vrp_";
    private static final int CURRENT_VERSION = 1;
    /**
     * These names must match the table names in the CREATE statements in onCreate.
     */
    public static final String TABLE_EVENT_PROPERTY = "event_property_v";
    public static final String TABLE_VRP = "vrp_v";

    public IVRPSqliteDBOpenHelper(Context context, String name) {
        // One file per account name, e.g. name "a1" gives dramerio_vrp_a1.db.
        super(context, SQLITE_NAME_EVENT+name + ".db", null, CURRENT_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
        // The UNIQUE property_id lets SQLiteDatabase.replace overwrite an existing row with the
        // same ID.
        db.execSQL("CREATE TABLE IF NOT EXISTS event_property_v(property_id text UNIQUE,property_name text)");
        db.execSQL("CREATE TABLE IF NOT EXISTS vrp_v(property_id text UNIQUE,property_name text,total_count integer,handle_count integer)");
    }
}
