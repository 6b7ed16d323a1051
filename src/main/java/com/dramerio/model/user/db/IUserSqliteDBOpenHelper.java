/*
 * Defines the user database's file name, schema version and table names, and creates its five
 * tables in onCreate after BaseSqliteDBOpenHelper's own setup. Each table has one UNIQUE text key
 * column, which lets the DAO's replace calls overwrite rows instead of duplicating them.
 */
package com.dramerio.model.user.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dramerio.model.thridpart.db.BaseSqliteDBOpenHelper;

public class IUserSqliteDBOpenHelper extends BaseSqliteDBOpenHelper
{
    private static final int CURRENT_VERSION = 1;
    private static final String SQLITE_NAME_USER = "dramerio_user.db";

    /**
     * Table names are public so the DAO reads and writes the same tables this helper creates.
     */
    public static final String TABLE_USERINFO = "user_info_v1";
    public static final String TABLE_USERDETAIL = "user_detail_v3";
    public static final String TABLE_UPGRADE = "app_upgrade_v1";
    public static final String TABLE_USERLIST = "user_list_v1";
    public static final String TABLE_ROLELIST = "role_list_v";

    public IUserSqliteDBOpenHelper(Context context)
    {
        super(context, SQLITE_NAME_USER, null, CURRENT_VERSION , true);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // Base class setup runs first. Each table is then created with IF NOT EXISTS, so running
        // this on a database that already has the tables does not fail.
        super.onCreate(db);
        // Login records keyed by account; every column is text, including lasttime, which the DAO
        // sorts on.
        String createStr = "CREATE TABLE IF NOT EXISTS " + TABLE_USERINFO + "(" +
                "account" + " text UNIQUE," +
                "pwd" + " text," +
                "lasttime" + " text," +
                "token" + " text," +
                "login_state" + " text" +
                ")";
        db.execSQL(createStr);

        // Profile details keyed by the login account, one row per account.
        createStr = "CREATE TABLE IF NOT EXISTS " + TABLE_USERDETAIL + "(" +
                "account" + " text UNIQUE," +
                "user_id" + " text," +
                "b_auto_id" + " text," +
                "username" + " text," +
                "realname" + " text," +
                "mobile" + " text," +
                "email" + " text," +
                "status" + " text," +
                "avatar" + " text," +
                "role_id" + " text," +
                "role_name" + " text," +
                "create_time" + " text" +
               ")";
        db.execSQL(createStr);

        createStr = "CREATE TABLE IF NOT EXISTS " + TABLE_UPGRADE + "(" +
                "version" + " text UNIQUE," +
                "strategy" + " text" +
                ")";
        db.execSQL(createStr);

        // Cached user list keyed by user_id; the role list below is keyed by role_id.
        createStr = "CREATE TABLE IF NOT EXISTS " + TABLE_USERLIST + "(" +
                "user_id" + " text UNIQUE," +
                "username" + " text," +
                "realname" + " text," +
                "mobile" + " text," +
                "role_id" + " text," +
                "role_name" + " text," +
                "status" + " text" +
                ")";
        db.execSQL(createStr);

        createStr = "CREATE TABLE IF NOT EXISTS " + TABLE_ROLELIST + "(" +
                "role_id" + " text UNIQUE," +
                "role_name" + " text" +
                ")";
        db.execSQL(createStr);
    }

}
