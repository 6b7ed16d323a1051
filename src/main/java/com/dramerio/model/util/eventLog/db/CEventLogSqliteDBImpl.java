/*
 * Stores event logs as code and time strings in a single SQLite table. Each method gets the
 * writable database from the open helper, does its work and closes the database before returning,
 * so no connection is held between calls. Reads and clears run inside a transaction that is always
 * marked successful.
 */
package com.dramerio.model.util.eventLog.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class CEventLogSqliteDBImpl implements IEventLogSqliteDBDao {

    private IEventLogSqliteDBOpenHelper mSqliteDBOpenHelper;

    public CEventLogSqliteDBImpl(Context context, String username) {
        mSqliteDBOpenHelper = new IEventLogSqliteDBOpenHelper(context, username);
    }

    @Override
    public void addEventLog(EventLogBean mEventLogBean) {
        // The bean's fields are read without a null check. The manager filters out null beans
        // before this point.
        SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(IEventLogSqliteDBOpenHelper.EVENT_CODE, mEventLogBean.code);
        values.put(IEventLogSqliteDBOpenHelper.EVENT_TIME, mEventLogBean.time);

        db.insert(IEventLogSqliteDBOpenHelper.TABLE_NAME, null, values);
        // Closing after each insert means the next call reopens the database through
        // getWritableDatabase.
        db.close();
    }

    @Override
    public List<EventLogBean> queryEventLogList() {
        List<EventLogBean> mEventLogBeens = new ArrayList<EventLogBean>();
        SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
        // The transaction wraps a read only. Rows come back in SQLite's storage order because no
        // ordering is given.
        db.beginTransaction();
        Cursor cursor = db.query(IEventLogSqliteDBOpenHelper.TABLE_NAME, null, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            EventLogBean mEventLogBean = new EventLogBean();
            // Columns are found by name. An empty table leaves the loop unentered and returns an
            // empty list.
            mEventLogBean.code  = cursor.getString(cursor.getColumnIndex(IEventLogSqliteDBOpenHelper.EVENT_CODE));
            mEventLogBean.time = cursor.getString(cursor.getColumnIndex(IEventLogSqliteDBOpenHelper.EVENT_TIME));
            mEventLogBeens.add(mEventLogBean);
        }
        cursor.close();
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        return mEventLogBeens;
    }

    @Override
    public void clearEventLogTable() {
        SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
        db.beginTransaction();
        // A null where clause deletes every row in the table.
        db.delete(IEventLogSqliteDBOpenHelper.TABLE_NAME, null, null);
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }
}
