/*
 * Creates and names the per-user SQLite database holding the guard_list table that
 * CGuardSqliteImpl reads and writes.
 */
package com.dramerio.model.guard.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dramerio.model.thridpart.db.BaseSqliteDBOpenHelper;

/**
 * Keeps one database file per user: prefix + userName + ".db". For example, userName "42" gives
 * dramerio_guard_42.db.
 */
public class IGuardSqliteDBOpenHelper extends BaseSqliteDBOpenHelper {
    private static final String SQLITE_NAME_GUARD = "dramerio_guard_";
    public static final String TABLE_GUARD_LIST = "guard_list";
    /**
     * Version number passed to the base helper; the table layout below belongs to this version.
     */
    private static final int CURRENT_VERSION = 1;

    public IGuardSqliteDBOpenHelper(Context context, String userName) {
        super(context, SQLITE_NAME_GUARD + userName + ".db", null, CURRENT_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
        StringBuilder createTableSB = new StringBuilder();

        // store_id UNIQUE is what lets CGuardSqliteImpl.replaceGuardList overwrite a row with the
        // same store id. Every column is text, so numeric status and count values come back as
        // strings, and IF NOT EXISTS makes running this on an existing table harmless.
        createTableSB.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_GUARD_LIST)
                .append("(")
                .append("store_id").append(" text UNIQUE,").append("plan_id").append(" text,")
                .append("store_name").append(" text,").append("user_id").append(" text,")

                .append("pic_id").append(" text,").append("pic_url").append(" text,")

                .append("status").append(" text,").append("count").append(" text,")
                .append("start_time").append(" text,").append("end_time").append(" text,")
                .append("screenshot_time").append(" text,").append("pic_upload_time").append(" text,")
                .append("create_time").append(" text").append(")");

        db.execSQL(createTableSB.toString());
    }
}
