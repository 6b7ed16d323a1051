/*
 * Opens the per-user event database file and, when the file is first created, builds its three
 * tables: event details, the cached event list and event property names. The UNIQUE key column in
 * each table is what lets replace calls overwrite an existing row instead of adding a duplicate.
 */
package com.dramerio.model.event.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dramerio.model.thridpart.db.BaseSqliteDBOpenHelper;

public class IEventSqliteDBOpenHelper extends BaseSqliteDBOpenHelper {

    /**
     * One database file per user, for example user_id "42" gives "dramerio_event_42.db".
     */
    private static final String SQLITE_NAME_EVENT = "dramerio_event_";

    /**
     * Schema version passed to the base helper; these tables are created only in onCreate.
     */
    private static final int CURRENT_VERSION = 1;

    public static final String TABLE_EVENT_DETAIL = "event_detail";
    public static final String TABLE_EVENT_LIST = "event_list";
    public static final String TABLE_EVENT_PROPERTY = "event_property_v";

    public IEventSqliteDBOpenHelper(Context context, String user_id) {
        super(context, SQLITE_NAME_EVENT + user_id + ".db", null, CURRENT_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The base helper's onCreate runs before these tables are created.
        super.onCreate(db);
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_EVENT_DETAIL + "(" +
                "module_key text UNIQUE" +
                ",time text" +
                ",store_id text" +
                ",store_name text" +
                ",channel_id text" +
                ",device_auto_id text" +
                ",property_id text" +
                ",create_time text" +
                ",url text" +
                ")");
        // CEventSqliteImpl builds event_key from the event id plus the flag. Every column, ids and
        // states included, is declared as text.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_EVENT_LIST + "(" +
                "event_key text UNIQUE" +
                ",event_id text" +
                ",event_type text" +
                ",event_state text" +
                ",event_flag text" +
                ",create_time text" +
                ",store_id text" +
                ",store_name text" +
                ",property_id text" +
                ",property_name text" +
                ",pic_id text" +
                ",pic_url text" +
                ",user_id text" +
                ",event_handle text" +
                ")");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_EVENT_PROPERTY + "(" +
                "property_id text UNIQUE" +
                ",property_name text" +
                ")");
    }

}
