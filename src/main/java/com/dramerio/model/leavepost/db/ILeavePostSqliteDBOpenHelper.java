/*
 * Opens one SQLite file per user name and creates the single leave-post list table when that file
 * is first created. Every column is text, and store_id is the only unique column, which is what
 * makes replaceGuardList keep one row per store.
 */
package com.dramerio.model.leavepost.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dramerio.model.thridpart.db.BaseSqliteDBOpenHelper;

/**
 * Database file per user: "dramerio_leavepost_" + userName + ".db".
 */
public class ILeavePostSqliteDBOpenHelper extends BaseSqliteDBOpenHelper {

    private static final String SQLITE_NAME_LEAVEPOST = "dramerio_leavepost_";
    /**
     * The schema version handed to the base helper; the table is created only in onCreate.
     */
    private static final int CURRENT_VERSION = 1;

    /** 离岗抓拍列表*/
    public static final String TABLE_LEAVEPOST_LIST = "leavepost_list";

    public ILeavePostSqliteDBOpenHelper(Context context, String userName) {
        // For a user name "u1" the file is "dramerio_leavepost_u1.db".
        super(context, SQLITE_NAME_LEAVEPOST + userName + ".db", null, CURRENT_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The base helper's onCreate runs first, so anything it sets up exists before this table
        // is created.
        super.onCreate(db);

        // Counts and status are also stored as text. store_id UNIQUE is the constraint that
        // db.replace uses to overwrite a store's earlier row.
        db.execSQL("CREATE TABLE IF NOT EXISTS " +
                TABLE_LEAVEPOST_LIST + "(" +
                "store_id text UNIQUE," +
                "plan_id text," +
                "store_name text," +
                "user_id text," +
                "pic_id text," +
                "pic_url text," +
                "status text," +
                "count text," +
                "start_time text," +
                "end_time text," +
                "screenshot_time text," +
                "pic_upload_time text," +
                "create_time text)"
        );

    }

}
