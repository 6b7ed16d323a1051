/*
 * Stores one user's guard-list records in an SQLite table and reads them back as CGuardList
 * objects. The helper is opened per user id, and each method opens a writable database, does its
 * work inside a transaction and closes the database before returning, so no connection is held
 * between calls. replaceGuardList empties the table and writes the given records, queryGuardList
 * returns all rows newest first by create_time, and the update and delete methods pick rows by
 * plan_id.
 */
package com.dramerio.model.guard.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dramerio.model.guard.db.bean.CGuardList;
import com.dramerio.model.guard.db.bean.CGuardListPics;
import com.dramerio.model.guard.db.bean.IGuardList;
import com.dramerio.model.guard.db.bean.IGuardListPics;

import java.util.ArrayList;
import java.util.List;

public class CGuardSqliteImpl implements IGuardSqliteDao {

    /**
     * Built with user_id, so this object reads and writes only that user's database file.
     */
    private IGuardSqliteDBOpenHelper mIGuardSqliteDBOpenHelper;

    public CGuardSqliteImpl(Context context, String user_id) {
        mIGuardSqliteDBOpenHelper = new IGuardSqliteDBOpenHelper(context, user_id);
    }

    private boolean isListEmpty(List<?> list) {
        return list == null || list.size() == 0;
    }

    /**
     * Whitespace counts as empty, so an id of "  " is treated like null.
     */
    private boolean isTextEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    @Override
    public void replaceGuardList(List<IGuardList> list) {
        // After this call the table holds exactly the given records, and a null or empty list
        // leaves it empty.
        SQLiteDatabase database = mIGuardSqliteDBOpenHelper.getWritableDatabase();
        database.beginTransaction();
        // If any write throws, setTransactionSuccessful is never reached, so endTransaction in the
        // finally block rolls back the delete as well and the old rows remain.
        try {
        database.delete(IGuardSqliteDBOpenHelper.TABLE_GUARD_LIST, null, null);
        if (!isListEmpty(list)) {
            // One ContentValues object is reused for every record; the clear call below stops the
            // picture columns of a previous record from being written into a record whose
            // getGuardPics is null.
            ContentValues values = new ContentValues();
            for (IGuardList iFootPrintList : list) {
                // Records with a blank store id are skipped. Because store_id is a UNIQUE column,
                // replace overwrites earlier rows, so two records with store id "S1" leave only
                // the later one.
                if (!isTextEmpty(iFootPrintList.getStoreID())) {
                    values.clear();
                    values.put("store_id", iFootPrintList.getStoreID());
                    values.put("plan_id", iFootPrintList.getPlanID());
                    values.put("store_name", iFootPrintList.getStoreName());
                    values.put("user_id", iFootPrintList.getUserID());

                    IGuardListPics iFootPrintListPics = iFootPrintList.getGuardPics();
                    if (iFootPrintListPics != null) {
                        values.put("pic_id", iFootPrintListPics.getPicID());
                        values.put("pic_url", iFootPrintListPics.getPicUrl());
                        values.put("pic_upload_time", iFootPrintListPics.getPicUploadTime());
                    }

                    values.put("status", iFootPrintList.getGuardStatus());
                    values.put("count", iFootPrintList.getCounts());
                    values.put("start_time", iFootPrintList.getStartTime());
                    values.put("end_time", iFootPrintList.getEndTime());
                    values.put("screenshot_time", iFootPrintList.getScreenshotTime());
                    values.put("create_time", iFootPrintList.getCreateTime());

                    database.replace(IGuardSqliteDBOpenHelper.TABLE_GUARD_LIST, null, values);
                }
            }
        }

        database.setTransactionSuccessful();
        } finally {
        database.endTransaction();
        database.close();
        }
    }

    @Override
    public List<IGuardList> queryGuardList() {
        SQLiteDatabase database = mIGuardSqliteDBOpenHelper.getWritableDatabase();
        database.beginTransaction();
        String table = IGuardSqliteDBOpenHelper.TABLE_GUARD_LIST;
        String[] columns = null;
        String selection = null;
        String[] selectionArgs = null;
        String groupBy = null;
        String having = null;
        // create_time is a text column, so rows are sorted by string order, which matches time
        // order only when the timestamps share one fixed-width format.
        String orderBy = "create_time DESC";
        Cursor cursor = database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, null);

        List<IGuardList> lists = new ArrayList<IGuardList>();

        while (cursor.moveToNext()) {
            IGuardList iFootPrintList = new CGuardList();
            iFootPrintList.setStoreID(cursor.getString(cursor.getColumnIndex("store_id")));
            iFootPrintList.setPlanID(cursor.getString(cursor.getColumnIndex("plan_id")));
            iFootPrintList.setStoreName(cursor.getString(cursor.getColumnIndex("store_name")));
            iFootPrintList.setUserID(cursor.getString(cursor.getColumnIndex("user_id")));

            iFootPrintList.setCounts(cursor.getString(cursor.getColumnIndex("count")));
            iFootPrintList.setGuardStatus(cursor.getString(cursor.getColumnIndex("status")));
            iFootPrintList.setStartTime(cursor.getString(cursor.getColumnIndex("start_time")));
            iFootPrintList.setEndTime(cursor.getString(cursor.getColumnIndex("end_time")));
            iFootPrintList.setScreenshotTime(cursor.getString(cursor.getColumnIndex("screenshot_time")));
            iFootPrintList.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));

            // Every row gets a pictures object, even when its picture columns are null, so
            // getGuardPics is never null on records returned here.
            IGuardListPics iFootPrintListPics = new CGuardListPics();
            iFootPrintListPics.setPicID(cursor.getString(cursor.getColumnIndex("pic_id")));
            iFootPrintListPics.setPicUrl(cursor.getString(cursor.getColumnIndex("pic_url")));
            iFootPrintListPics.setPicUploadTime(cursor.getString(cursor.getColumnIndex("pic_upload_time")));
            iFootPrintList.setGuardPics(iFootPrintListPics);

            lists.add(iFootPrintList);
        }

        // The transaction only wraps a read; it is ended and the cursor closed before the database
        // is closed.
        database.setTransactionSuccessful();
        database.endTransaction();
        cursor.close();
        database.close();
        return lists;
    }

    @Override
    public void updateGuardListStatus(String guard_id, String guard_status) {
        if (!isTextEmpty(guard_id)) {
            ContentValues values = new ContentValues();
            values.put("status", guard_status);

            String whereClause = "plan_id = ?";
            String[] whereArgs = new String[]{guard_id};

            SQLiteDatabase database = mIGuardSqliteDBOpenHelper.getWritableDatabase();
            database.beginTransaction();
            database.update(IGuardSqliteDBOpenHelper.TABLE_GUARD_LIST, values, whereClause, whereArgs);
            database.setTransactionSuccessful();
            database.endTransaction();
            database.close();

        }
    }

    @Override
    public boolean deleteGuardList(String guard_plan_id) {
        boolean isDelete = false;
        if (!isTextEmpty(guard_plan_id)) {
            String whereClause = "plan_id = ?";
            String[] whereArgs = new String[]{guard_plan_id};

            SQLiteDatabase database = mIGuardSqliteDBOpenHelper.getWritableDatabase();
            database.beginTransaction();
            int delete = database.delete(IGuardSqliteDBOpenHelper.TABLE_GUARD_LIST, whereClause, whereArgs);
            database.setTransactionSuccessful();
            database.endTransaction();
            database.close();

            isDelete = delete != 0;
        }

        return isDelete;
    }
}
