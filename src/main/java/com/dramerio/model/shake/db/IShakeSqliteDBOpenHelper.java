/*
 * Opens the per-user shake database through the shared base helper at schema version 1, and names
 * three tables for other code to refer to.
 */
package com.dramerio.model.shake.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dramerio.model.thridpart.db.BaseSqliteDBOpenHelper;

/**
 * Opens one database file per user. For example, user name "u1" gives "dramerio_event_u1.db".
 */
public class IShakeSqliteDBOpenHelper extends BaseSqliteDBOpenHelper {

    private static final int CURRENT_VERSION = 1;
    private static final String SQLITE_NAME_EVENT = "dramerio_event_";

    public static final String TABLE_EVENT_LIST = "event_list";
    public static final String TABLE_EVENT_DETAIL = "event_detail";
    public static final String TABLE_EVENT_PROPERTY = "event_property_v";

    /**
     * The name is built by plain concatenation, so a null user name gives a file named with the
     * text "null" instead of failing.
     */
    public IShakeSqliteDBOpenHelper(Context context, String userName) {
        super(context, SQLITE_NAME_EVENT + userName + ".db", null, CURRENT_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Creation is handed entirely to the base helper's onCreate.
        super.onCreate(sqLiteDatabase);
    }

}
