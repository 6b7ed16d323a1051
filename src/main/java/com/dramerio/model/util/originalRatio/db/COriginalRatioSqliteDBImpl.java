/*
 * SQLite DAO for original ratio values. A row is identified by store id, device auto id, channel
 * id, rate and the user name fixed at construction. Every read, update and delete filters on all
 * five values, so users sharing the database file only see their own rows. Each method opens the
 * writable database from the helper and closes it before returning.
 */
package com.dramerio.model.util.originalRatio.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class COriginalRatioSqliteDBImpl implements IOriginalRatioSqliteDBDao {

    private IOriginalRatioSqliteDBOpenHelper iOriginalRatioSqliteDBOpenHelper;
    /**
     * Stamped on every inserted row and added as the fifth where argument in every lookup.
     */
    private String  mUserName;

    public COriginalRatioSqliteDBImpl(Context context, String username) {
        iOriginalRatioSqliteDBOpenHelper = new IOriginalRatioSqliteDBOpenHelper(context, username);
        mUserName = username;
    }

    @Override
    public void addOriginalRadioValue(String store_id, String device_auto_id, String channel_id, String rate, String original_radio) {
        // No lookup is made first. Calling this twice with the same key leaves two rows, and a
        // query then reads only the first one the cursor returns.
        SQLiteDatabase db = iOriginalRatioSqliteDBOpenHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("store_id",store_id);
        values.put("device_auto_id",device_auto_id);
        values.put("channel_id",channel_id);
        values.put("rate",rate);
        values.put(IOriginalRatioSqliteDBOpenHelper.EVENT_ORIGINALRATIO,original_radio);
        values.put(IOriginalRatioSqliteDBOpenHelper.EVENT_USERNAME,mUserName);

        db.insert(IOriginalRatioSqliteDBOpenHelper.TABLE_NAME, null, values);
        db.close();
    }

    @Override
    public void updateOriginalRadioValue(String store_id, String device_auto_id, String channel_id, String rate, String original_radio) {
        // The five placeholders bind by position to whereArgs, in the same order.
        String whereclause ="store_id=? AND device_auto_id=? AND channel_id=? AND rate=? AND user_name=?";
        String[] whereArgs = {store_id, device_auto_id, channel_id, rate, mUserName};
        ContentValues values = new ContentValues();
        values.put(IOriginalRatioSqliteDBOpenHelper.EVENT_ORIGINALRATIO,original_radio);

        SQLiteDatabase db = iOriginalRatioSqliteDBOpenHelper.getWritableDatabase();
        // The transaction keeps the existence check and the following write together as one unit.
        db.beginTransaction();
        Cursor cursor = db.query(IOriginalRatioSqliteDBOpenHelper.TABLE_NAME, null, whereclause, whereArgs, null, null, null,null);
        // If a match exists, only original_ratio is changed, on every matching row. Otherwise the
        // key columns are added and a full row is inserted. Example: on an empty table,
        // update("s1","d1","c1","1.0","0.5") inserts one row, and a second call with "0.7"
        // overwrites that row's ratio.
        if (cursor.getCount() > 0) {
            db.update(IOriginalRatioSqliteDBOpenHelper.TABLE_NAME, values, whereclause , whereArgs);
        }else{
            values.put("store_id",store_id);
            values.put("device_auto_id",device_auto_id);
            values.put("channel_id",channel_id);
            values.put("rate",rate);
            values.put(IOriginalRatioSqliteDBOpenHelper.EVENT_USERNAME,mUserName);
            db.insert(IOriginalRatioSqliteDBOpenHelper.TABLE_NAME, null, values);
        }
        cursor.close();
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    @Override
    public String queryOriginalRadioValue(String store_id, String device_auto_id, String channel_id, String rate) {
        // This empty-string default is what the caller receives when nothing matches.
        String originalRatio = "";
        String selection = "store_id=? AND device_auto_id=? AND channel_id=? AND rate=? AND user_name=?";
        String[] selectionArgs = {store_id, device_auto_id, channel_id, rate, mUserName};

        SQLiteDatabase db = iOriginalRatioSqliteDBOpenHelper.getWritableDatabase();
        db.beginTransaction();
        Cursor cursor = db.query(IOriginalRatioSqliteDBOpenHelper.TABLE_NAME, null, selection, selectionArgs, null, null, null,null);
        if (cursor.getCount() > 0) {
            // Only the first matching row is read, even if duplicates exist from
            // addOriginalRadioValue.
            cursor.moveToFirst();
            originalRatio = cursor.getString(cursor.getColumnIndex(IOriginalRatioSqliteDBOpenHelper.EVENT_ORIGINALRATIO));
        }
        cursor.close();
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        return originalRatio;
    }

    @Override
    public void clearOriginalRadioValue(String store_id, String device_auto_id, String channel_id, String rate) {
        String whereclause ="store_id=? AND device_auto_id=? AND channel_id=? AND rate=? AND user_name=?";
        String[] whereArgs = {store_id, device_auto_id, channel_id, rate, mUserName};

        SQLiteDatabase db = iOriginalRatioSqliteDBOpenHelper.getWritableDatabase();
        db.beginTransaction();
        // Removes every matching row for the current user, and does nothing if none match.
        db.delete(IOriginalRatioSqliteDBOpenHelper.TABLE_NAME, whereclause, whereArgs);
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }
}
