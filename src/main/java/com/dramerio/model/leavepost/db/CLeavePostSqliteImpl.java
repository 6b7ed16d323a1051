/*
 * Stores the leave-post capture list in a per-user SQLite table, through the open helper built in
 * the constructor. replaceGuardList swaps the whole table for a new list, and queryGuardList reads
 * every row back newest first. The other two methods change or remove rows by plan_id. Each method
 * gets a writable database, works inside a transaction and closes the database before returning,
 * so no connection is held between calls.
 */
package com.dramerio.model.leavepost.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dramerio.model.leavepost.db.bean.CGuardList;
import com.dramerio.model.leavepost.db.bean.CGuardListPics;
import com.dramerio.model.leavepost.db.bean.IGuardList;
import com.dramerio.model.leavepost.db.bean.IGuardListPics;

import java.util.ArrayList;
import java.util.List;

public class CLeavePostSqliteImpl implements ILeavePostSqliteDao {

    private ILeavePostSqliteDBOpenHelper mIGuardSqliteDBOpenHelper;

    //本地数据库类
    public CLeavePostSqliteImpl(Context context, String userName) {
        // The user name picks the database file, so each user's rows live in a separate file.
        mIGuardSqliteDBOpenHelper = new ILeavePostSqliteDBOpenHelper(context, userName);
    }

    //判断List是否为空
    private boolean isListEmpty(List list) {
        return list == null || list.size() == 0;
    }

    //判断是否为空
    private boolean isTextEmpty(String text){
        // Text made only of whitespace counts as empty, so a store ID of "  " is skipped, the same
        // as null.
        return text == null || text.trim().length() == 0 ? true : false;
    }

    /*********************************************
     * 接口实现，记录离岗抓拍信息
     *********************************************/
    @Override
    public void replaceGuardList(List<IGuardList> arrays) {

        // 1.获取SQLiteDatabase
        SQLiteDatabase db = mIGuardSqliteDBOpenHelper.getWritableDatabase();

        // 2.开始进行事务处理
        db.beginTransaction();
        // The delete and all the inserts commit together. If a getter throws, for example
        // getGuardStatus on a non-numeric status, setTransactionSuccessful is never reached, so
        // endTransaction in the finally block rolls back and the old rows remain.
        try {

        // 2.1 清空表中全部数据
        db.delete(ILeavePostSqliteDBOpenHelper.TABLE_LEAVEPOST_LIST, null, null);

        // 2.2 判断当前list是否为空
        if (!isListEmpty(arrays)) {
            // One ContentValues is reused for every row, so it is cleared each time. Without the
            // clear, a row with no pictures would inherit the previous row's pic_id, pic_url and
            // pic_upload_time.
            ContentValues values = new ContentValues();
            for (IGuardList array : arrays) {
                // 2.2.1 判断StoreID是否为空
                if (!isTextEmpty(array.getStoreID())) {
                    values.clear();
                    values.put("store_id", array.getStoreID());
                    values.put("plan_id", array.getPlanID());
                    values.put("store_name", array.getStoreName());
                    values.put("user_id", array.getUserID());

                    IGuardListPics guardList = array.getGuardPics();
                    if (guardList != null) {
                        values.put("pic_id", guardList.getPicID());
                        values.put("pic_url", guardList.getPicUrl());
                        values.put("pic_upload_time", guardList.getPicUploadTime());
                    }

                    // getGuardStatus and getCounts return ints, which SQLite stores in text
                    // columns. getGuardStatus throws on a null or non-numeric status; getCounts
                    // turns null or blank into 0.
                    values.put("status", array.getGuardStatus());
                    values.put("count", array.getCounts());
                    values.put("start_time", array.getStartTime());
                    values.put("end_time", array.getEndTime());
                    values.put("screenshot_time", array.getScreenshotTime());
                    values.put("create_time", array.getCreateTime());

                    // store_id is UNIQUE, so if two items share a store ID, the later one replaces
                    // the earlier and only one row survives for that store.
                    db.replace(ILeavePostSqliteDBOpenHelper.TABLE_LEAVEPOST_LIST, null, values);
                }
            }
        }

        // 3.设置事务处理成功，不设置会自动回滚不提交
        db.setTransactionSuccessful();
        } finally {

        // 4.处理完成，关闭事务
        db.endTransaction();

        // 5.结束DB连接
        db.close();
        }
    }

    @Override
    public List<IGuardList> queryGuardList() {

        // 1.获取SQLiteDatabase
        SQLiteDatabase db = mIGuardSqliteDBOpenHelper.getWritableDatabase();

        // 2.开始进行事务处理
        db.beginTransaction();

        // create_time is a text column, so the order is by string comparison. It matches time
        // order only when every value has the same fixed-width format: "9:00" sorts after "10:00".
        String orderBy = "create_time DESC";
        // 2.1 按创建时间倒序查询全部数据
        Cursor cursor = db.query(ILeavePostSqliteDBOpenHelper.TABLE_LEAVEPOST_LIST, null, null, null, null, null, orderBy, null);
        List<IGuardList> arrays = new ArrayList<>();

        // 2.2 循环遍历实体类
        while (cursor.moveToNext()) {
            // Each row becomes a new CGuardList with its pictures attached. create_time_utc is
            // never set here, so it stays 0.
            IGuardList array = new CGuardList();
            array.setStoreID(cursor.getString(cursor.getColumnIndex("store_id")));
            array.setPlanID(cursor.getString(cursor.getColumnIndex("plan_id")));
            array.setStoreName(cursor.getString(cursor.getColumnIndex("store_name")));
            array.setUserID(cursor.getString(cursor.getColumnIndex("user_id")));
            array.setCounts(cursor.getString(cursor.getColumnIndex("count")));
            array.setGuardStatus(cursor.getString(cursor.getColumnIndex("status")));
            array.setStartTime(cursor.getString(cursor.getColumnIndex("start_time")));
            array.setEndTime(cursor.getString(cursor.getColumnIndex("end_time")));
            array.setScreenshotTime(cursor.getString(cursor.getColumnIndex("screenshot_time")));
            array.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));

            // A pictures object is attached even when the row's pic columns are null, so
            // getGuardPics on a queried item is never null, but its fields may be.
            IGuardListPics guardList = new CGuardListPics();
            guardList.setPicID(cursor.getString(cursor.getColumnIndex("pic_id")));
            guardList.setPicUrl(cursor.getString(cursor.getColumnIndex("pic_url")));
            guardList.setPicUploadTime(cursor.getString(cursor.getColumnIndex("pic_upload_time")));
            array.setGuardPics(guardList);

            arrays.add(array);
        }

        // 3.设置事务处理成功，不设置会自动回滚不提交
        db.setTransactionSuccessful();

        // 4.处理完成，关闭事务
        db.endTransaction();

        // 5.结束DB连接
        cursor.close();
        db.close();

        // Returns an empty list, never null, when the table has no rows.
        return arrays;
    }

    @Override
    public void updateGuardListStatus(String planID, String Status) {

        // 1. 判断传入的值是否为空
        if (isTextEmpty(planID)) {
            // A null or blank plan ID does nothing; no database is opened.
            return;
        }

        ContentValues values = new ContentValues();
        values.put("status", Status);

        // Only store_id is unique, so several rows can share a plan ID; every one of them gets the
        // new status.
        String whereClause = "plan_id = ?";

        // 2.获取SQLiteDatabase
        SQLiteDatabase db = mIGuardSqliteDBOpenHelper.getWritableDatabase();

        // 2.开始进行事务处理
        db.beginTransaction();

        // 2.1 对表进行更新
        db.update(ILeavePostSqliteDBOpenHelper.TABLE_LEAVEPOST_LIST, values, whereClause, new String[]{planID});

        // 3.设置事务处理成功，不设置会自动回滚不提交
        db.setTransactionSuccessful();

        // 4.处理完成，关闭事务
        db.endTransaction();

        // 5.结束DB连接
        db.close();
    }

    @Override
    public boolean deleteGuardList(String planID) {

        // 1. 判断传入的值是否为空
        if (isTextEmpty(planID)) {
            // False here means the plan ID was empty, which looks the same to the caller as no
            // rows matching.
            return false;
        }
        String whereClause = "plan_id = ?";

        // 2.获取SQLiteDatabase
        SQLiteDatabase db = mIGuardSqliteDBOpenHelper.getWritableDatabase();

        // 2.开始进行事务处理
        db.beginTransaction();

        // 2.1 从DB之中删除此条数据
        int sum = db.delete(ILeavePostSqliteDBOpenHelper.TABLE_LEAVEPOST_LIST, whereClause, new String[]{planID});

        // 3.设置事务处理成功，不设置会自动回滚不提交
        db.setTransactionSuccessful();

        // 4.处理完成，关闭事务
        db.endTransaction();

        // 5.结束DB连接
        db.close();

        // 6.若sum为0则返回false，若不为0则返回true
        return sum == 0 ? false : true;
    }

}
