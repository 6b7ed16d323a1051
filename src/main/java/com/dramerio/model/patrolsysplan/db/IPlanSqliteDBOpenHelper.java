/*
 * Defines the per-tag SQLite database that the plan DAO reads and writes. It shares its four table
 * names as public constants and builds the schema when the database file is first created. The
 * first column of each table is UNIQUE, which makes the DAO's replace calls overwrite rows that
 * share that key. Every column is declared as text, so numbers are stored and compared as text.
 */
package com.dramerio.model.patrolsysplan.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dramerio.model.thridpart.db.BaseSqliteDBOpenHelper;

public class IPlanSqliteDBOpenHelper extends BaseSqliteDBOpenHelper {
    public static final String TABLE_PLAN_LIST = "plan_list";
    public static final String TABLE_PICS_LIST = "pics_list";
    public static final String TABLE_ROLE_LIST = "role_list";
    public static final String TABLE_ATTR_LIST = "attr_list";

    /**
     * The tag is part of the file name, so each tag gets its own database. For example, tag "u1"
     * gives "dramerio_patrolsys_u1.db".
     */
    private static final String SQLITE_NAME_PATROLSYS = "dramerio_patrolsys_";
    /**
     * 数据库版本
     **/
    private static final int CURRENT_VERSION = 1;

    public IPlanSqliteDBOpenHelper(Context context, String tag) {
        // The version is passed to the framework helper, which calls onCreate only when the
        // database file does not yet exist.
        super(context, SQLITE_NAME_PATROLSYS + tag + ".db", null, CURRENT_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The base class's creation step runs before these tables are created.
        super.onCreate(db);
        // IF NOT EXISTS keeps each statement from failing when a table with that name is already
        // present.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_PLAN_LIST + "(plan_id text UNIQUE," +
                "plan text," +
                "cover text," +
                "create_time text," +
                "store_list text," +
                "exec_time text," +
                "cover_item text," +
                "status text)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_PICS_LIST + "(pic_id text UNIQUE," +
                "id text," +
                "store_id text," +
                "property_id text," +
                "channel_id text," +
                "device_auto_id text," +
                "pic_url text," +
                "store_name text," +
                "shoppowner text," +
                "addr text," +
                "plan_id text," +
                "screenshot_time text)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_ROLE_LIST + "(role_id text UNIQUE," +
                "role_name text," +
                "user_count text)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_ATTR_LIST + "(property_id text UNIQUE," +
                "property_name text)");
    }

}
