/*
 * Opens SQLite databases either through SQLiteOpenHelper's own managed path or through a file
 * chosen at construction, and adds a helper that appends columns. Both getters pick their source
 * from mFileDataBase. Both then run onCreate on the opened database on every call, so subclass
 * onCreate code must cope with a schema that already exists.
 */
package com.dramerio.model.thridpart.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.frame.lib.log.F;

import java.io.File;

public class BaseSqliteDBOpenHelper extends SQLiteOpenHelper {
    /**
     * Null selects SQLiteOpenHelper's managed database. When non-null, both getters open this file
     * directly with openOrCreateDatabase, which skips the helper's version check and onUpgrade.
     */
    private File mFileDataBase;

    public BaseSqliteDBOpenHelper(Context context, String name,
                                  SQLiteDatabase.CursorFactory factory, int version) {
        // Defaults useHelperDatabase to false, which selects the file-based path.
        this(context, name, factory, version, false);
    }

    public BaseSqliteDBOpenHelper(Context context, String name,
                                  SQLiteDatabase.CursorFactory factory, int version, boolean useHelperDatabase) {
        super(context, name, factory, version);
        mFileDataBase = useHelperDatabase ? null : F.createNewFile(F.getDatabaseFile(), name);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * 增加一列数据
     *
     * @param db
     * @param tableName
     * @param col
     */
    public void onAlter(SQLiteDatabase db, String tableName, String col) {
        // Appends col as a TEXT column, with both names joined into the SQL as given. SQLite
        // rejects the statement if the column already exists, so call it only for columns that are
        // not yet present.
        db.execSQL("ALTER TABLE " + tableName + " ADD " + col + " TEXT");
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase writableDatabase = null;
        if (mFileDataBase == null) {
            writableDatabase = super.getWritableDatabase();
        } else {
            writableDatabase = SQLiteDatabase.openOrCreateDatabase(mFileDataBase, null);
        }
        // This runs on every call, not only on first creation, so onCreate overrides must be
        // repeatable, for example by using CREATE TABLE IF NOT EXISTS.
        onCreate(writableDatabase);
        return writableDatabase;
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        SQLiteDatabase readableDatabase = null;
        if (mFileDataBase == null) {
            readableDatabase = super.getReadableDatabase();
        } else {
            // On the file path this is the same openOrCreateDatabase call as in
            // getWritableDatabase, so the returned database is writable too.
            readableDatabase = SQLiteDatabase.openOrCreateDatabase(mFileDataBase, null);
        }
        onCreate(readableDatabase);
        return readableDatabase;
    }
}
