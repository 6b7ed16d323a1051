/*
 * Open helper for the original ratio database file, named from SQLITE_NAME_ORIGINAL_RATIO plus
 * ".db". It creates one table whose six text columns hold the four key parts, the ratio and the
 * owning user name. The column names are the ones the DAO uses in its inserts and where clauses.
 */
package com.dramerio.model.util.originalRatio.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dramerio.model.thridpart.db.BaseSqliteDBOpenHelper;

public class IOriginalRatioSqliteDBOpenHelper extends BaseSqliteDBOpenHelper {

    private static final int CURRENT_VERSION = 1;

    private static final String SQLITE_NAME_ORIGINAL_RATIO = "dramerio_original_ratio";
    // A new name, as the file is opened without version upgrades: the old table has no rate column.
    public static final String TABLE_NAME = SQLITE_NAME_ORIGINAL_RATIO + "_v2";

    private String sql;

    public static final String EVENT_ORIGINALRATIO = "original_ratio";

    public static final String EVENT_USERNAME = "user_name";

    /**
     * The username argument is not used in the file name. Users are kept apart by the user_name
     * column instead.
     */
    public IOriginalRatioSqliteDBOpenHelper(Context context, String username) {
        super(context, SQLITE_NAME_ORIGINAL_RATIO + ".db", null, CURRENT_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
        // The table has no primary key or unique constraint, so duplicate keys are possible.
        // Column order here differs from insert order, which does not matter because ContentValues
        // binds by name.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + "store_id" + " text" + ","
                + "channel_id" + " text" + ","
                + "device_auto_id" +" text" + ","
                + "rate" +" text" + ","
                + EVENT_ORIGINALRATIO +" text" + ","
                + EVENT_USERNAME +" text" + ")");
    }

}
