/*
 * Stores event list rows and event property rows in a per-user SQLite database and reads them back
 * as CEventList and CEventProperty objects. Each method opens the database from the shared helper
 * and closes it before returning, so no connection is held between calls. The two replace methods
 * clear part or all of a table and then write the new rows inside one transaction, so the delete
 * and the inserts commit together.
 */
package com.dramerio.model.event.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dramerio.model.event.db.bean.CEventList;
import com.dramerio.model.event.db.bean.CEventProperty;
import com.dramerio.model.event.db.bean.IEventList;
import com.dramerio.model.event.db.bean.IEventProperty;

import java.util.ArrayList;
import java.util.List;

public class CEventSqliteImpl implements IEventSqliteDao {

    private IEventSqliteDBOpenHelper mIEventSqliteDBOpenHelper;

    /**
     * user_id selects the database file, so each user's cached events live in a separate file.
     */
    public CEventSqliteImpl(Context context, String user_id) {
        mIEventSqliteDBOpenHelper = new IEventSqliteDBOpenHelper(context, user_id);
    }

    @Override
    public void replaceEventList(List<IEventList> list, boolean isHandle) {
        // A null or empty list returns before the database is opened, leaving the stored rows as
        // they are.
        if (isListEmpty(list)) {
            return;
        }
        ContentValues cv = new ContentValues();
        SQLiteDatabase db = mIEventSqliteDBOpenHelper.getWritableDatabase();
        db.beginTransaction();
        // Only rows with flag 1 and state 1 are removed first. All other rows stay, and one is
        // overwritten only when a new row has the same event_key.
        String whereClause = "event_flag = 1 AND event_state = 1";
        db.delete(IEventSqliteDBOpenHelper.TABLE_EVENT_LIST, whereClause, null);
        for (IEventList iEventList : list) {
            // Entries with a null or blank event id are skipped.
            if (isTextEmpty(iEventList.getEventID())) {
                continue;
            }
            cv.clear();
            // event_key is the event id followed by the flag as text, so id "100" with flag "1"
            // gives "1001". Because event_key is UNIQUE, replace overwrites the earlier row for
            // the same event and flag.
            cv.put("event_key", iEventList.getEventID() + iEventList.getEventFlag());
            cv.put("event_id", iEventList.getEventID());
            cv.put("event_type", iEventList.getEventType());
            cv.put("event_state", iEventList.getEventStatus());
            cv.put("event_flag", iEventList.getEventFlag());
            cv.put("create_time", iEventList.getCreateTime());
            cv.put("store_id", iEventList.getStoreID());
            cv.put("store_name", iEventList.getStoreName());
            cv.put("property_id", iEventList.getPropertyIDS());
            cv.put("property_name", iEventList.getPropertyNames());
            cv.put("pic_id", iEventList.getPicID());
            cv.put("pic_url", iEventList.getPicUrl());
            cv.put("user_id", iEventList.getUserID());
            db.replace(IEventSqliteDBOpenHelper.TABLE_EVENT_LIST, null, cv);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    @Override
    public void updateEventList(String eventID, String status) {
        if (isTextEmpty(eventID)) {
            return;
        }
        // Matches on event_id alone, so the status changes on that event's rows for every flag.
        String whereClause = "event_id = ?";
        SQLiteDatabase db = mIEventSqliteDBOpenHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("event_state", status);
        db.update(IEventSqliteDBOpenHelper.TABLE_EVENT_LIST, cv, whereClause, new String[]{eventID});
        db.close();
    }

    @Override
    public List<IEventList> queryEventList(int flag) {
        List<IEventList> list = new ArrayList<IEventList>();
        String selection = "event_flag = " + flag;
        // event_id is a text column, so ordering compares strings: in descending order "9" comes
        // before "10".
        String orderBy = "event_id DESC";
        // Flag 1 returns only rows in state 0; any other flag returns all of its rows.
        if (flag == 1) {
            selection = selection + " AND event_state = 0";
        }
        SQLiteDatabase db = mIEventSqliteDBOpenHelper.getWritableDatabase();
        db.beginTransaction();
        Cursor cursor = db.query(IEventSqliteDBOpenHelper.TABLE_EVENT_LIST, null, selection, null, null, null, orderBy, null);
        while (cursor.moveToNext()) {
            IEventList iEventList = new CEventList();
            iEventList.setEventID(cursor.getString(cursor.getColumnIndex("event_id")));
            iEventList.setEventType(cursor.getString(cursor.getColumnIndex("event_type")));
            iEventList.setEventStatus(cursor.getString(cursor.getColumnIndex("event_state")));
            // The flag is taken from the argument rather than read from the row.
            iEventList.setEventFlag(flag + "");
            iEventList.setStoreID(cursor.getString(cursor.getColumnIndex("store_id")));
            iEventList.setStoreName(cursor.getString(cursor.getColumnIndex("store_name")));
            iEventList.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));
            iEventList.setPicID(cursor.getString(cursor.getColumnIndex("pic_id")));
            iEventList.setPicUrl(cursor.getString(cursor.getColumnIndex("pic_url")));
            iEventList.setUserID(cursor.getString(cursor.getColumnIndex("user_id")));
            iEventList.setPropertyIDS(cursor.getString(cursor.getColumnIndex("property_id")));
            iEventList.setPropertyNames(cursor.getString(cursor.getColumnIndex("property_name")));
            list.add(iEventList);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        cursor.close();
        db.close();
        return list;
    }

    @Override
    public void replaceEventProperty(List<IEventProperty> list) {
        if (isListEmpty(list)) {
            return;
        }
        SQLiteDatabase db = mIEventSqliteDBOpenHelper.getWritableDatabase();
        db.beginTransaction();
        // The whole property table is emptied first, so afterwards it holds exactly the listed
        // properties with non-blank ids. Because property_id is UNIQUE, a duplicate id keeps the
        // last entry.
        db.delete(IEventSqliteDBOpenHelper.TABLE_EVENT_PROPERTY, null, null);
        ContentValues cv = new ContentValues();
        for (IEventProperty iEventProperty : list) {
            if (isTextEmpty(iEventProperty.getPropertyID())) {
                continue;
            }
            cv.clear();
            cv.put("property_id", iEventProperty.getPropertyID());
            cv.put("property_name", iEventProperty.getPropertyName());
            db.replace(IEventSqliteDBOpenHelper.TABLE_EVENT_PROPERTY, null, cv);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    @Override
    public List<IEventProperty> queryEventProperty(String property_id) {
        String selection = null;
        String[] selectionArgs = null;
        // A null or blank id returns every stored property. Otherwise only the row with that id is
        // returned, at most one since property_id is UNIQUE.
        if (!isTextEmpty(property_id)) {
            selection = "property_id = ?";
            selectionArgs = new String[]{property_id};
        }
        SQLiteDatabase db = mIEventSqliteDBOpenHelper.getWritableDatabase();
        db.beginTransaction();
        Cursor cursor = db.query(IEventSqliteDBOpenHelper.TABLE_EVENT_PROPERTY, null, selection, selectionArgs, null, null, null, null);
        List<IEventProperty> newList = new ArrayList<IEventProperty>();
        while (cursor.moveToNext()) {
            IEventProperty iEventProperty = new CEventProperty();
            iEventProperty.setPropertyID(cursor.getString(cursor.getColumnIndex("property_id")));
            iEventProperty.setPropertyName(cursor.getString(cursor.getColumnIndex("property_name")));
            newList.add(iEventProperty);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        cursor.close();
        db.close();
        return newList;
    }

    private boolean isListEmpty(List<?> list) {
        return (list == null || list.size() == 0);
    }

    private boolean isTextEmpty(String text) {
        // Whitespace-only text counts as empty, so ids made only of spaces are skipped just like
        // null.
        return (text == null || text.trim().length() == 0);
    }

}
