/*
 * Stores two lists in a per-account SQLite database: event properties, and per-property total and
 * handled counts. Each replace method deletes the whole table and reinserts the given rows inside
 * one transaction. The query methods read every row, or one ID, back into fresh beans. The overall
 * VRP totals are kept through SPUtils rather than in a table, and queryAllVRPList joins them back
 * onto the list.
 */
package com.dramerio.model.vrp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.frame.lib.utils.SPUtils;
import com.dramerio.model.vrp.db.bean.CEventProperty;
import com.dramerio.model.vrp.db.bean.IEventProperty;
import com.dramerio.model.vrp.http.entity.VRPDate;
import com.dramerio.model.vrp.http.entity.VRPProperty;
import com.dramerio.model.vrp.http.entity.VRPTotalStatistics;

import java.util.ArrayList;
import java.util.List;

public class CVRPSqliteImpl implements IVRPSqliteDao {

    private IVRPSqliteDBOpenHelper mIVRPtSqliteDBOpenHelper;

    /**
     * The account name selects the database file, so instances for different accounts read and
     * write separate data.
     */
    public CVRPSqliteImpl(Context context, String account) {
        mIVRPtSqliteDBOpenHelper = new IVRPSqliteDBOpenHelper(context, account);
    }

    private boolean isListEmpty(List<?> list) {
        return list == null || list.size() == 0;
    }

    /**
     * Whitespace-only text counts as empty, so an ID of "  " neither filters a query nor gets
     * stored.
     */
    private boolean isTextEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }


    @Override
    public List<IEventProperty> queryEventProperty(String id) {
        String whereCause = null;
        String[] whereArgs = null;
        // A null or blank id leaves the selection null, which returns every row in the table.
        if (!isTextEmpty(id)) {
            whereCause = "property_id = ?";
            whereArgs = new String[]{id};
        }
        SQLiteDatabase db = mIVRPtSqliteDBOpenHelper.getWritableDatabase();
        db.beginTransaction();
        Cursor cursor = db.query(IVRPSqliteDBOpenHelper.TABLE_EVENT_PROPERTY, null, whereCause, whereArgs, null, null, null, null);
        List<IEventProperty> newList = new ArrayList<>();

        IEventProperty bean;
        while (cursor.moveToNext()) {
            bean = new CEventProperty();
            bean.setPropertyID(cursor.getString(cursor.getColumnIndex("property_id")));
            bean.setPropertyName(cursor.getString(cursor.getColumnIndex("property_name")));
            newList.add(bean);
        }

        // The cursor is closed after the transaction ends, then the database is closed; the
        // returned list is fully built before that, so it stays usable.
        db.setTransactionSuccessful();
        db.endTransaction();
        cursor.close();
        db.close();
        return newList;
    }

    @Override
    public void replaceEventProperty(List<IEventProperty> list) {
        // An empty or null list returns before the delete, so existing rows survive rather than
        // the table being cleared.
        if (isListEmpty(list)) {
            return;
        }
        SQLiteDatabase db = mIVRPtSqliteDBOpenHelper.getWritableDatabase();
        db.beginTransaction();
        // Clearing first makes the table mirror the given list exactly; both steps share one
        // transaction.
        db.delete(IVRPSqliteDBOpenHelper.TABLE_EVENT_PROPERTY, null, null);
        ContentValues contentValues = new ContentValues();
        for (IEventProperty bean : list) {
            if (isTextEmpty(bean.getPropertyID())) {
                continue;
            }
            contentValues.clear();
            contentValues.put("property_id", bean.getPropertyID());
            contentValues.put("property_name", bean.getPropertyName());

            // property_id is UNIQUE, so duplicate IDs in the input collapse to the last one given.
            db.replace(IVRPSqliteDBOpenHelper.TABLE_EVENT_PROPERTY, null, contentValues);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    @Override
    public void replaceVRPList(VRPDate vrpp) {
        // vrpp itself must be non-null; an empty statistics list also skips the SPUtils totals
        // update below.
        if (isListEmpty(vrpp.getProperty_statistics())) {
            return;
        }
        SQLiteDatabase db = mIVRPtSqliteDBOpenHelper.getWritableDatabase();
        db.beginTransaction();
        db.delete(IVRPSqliteDBOpenHelper.TABLE_VRP, null, null);
        ContentValues contentValues = new ContentValues();
        for (VRPProperty bean : vrpp.getProperty_statistics()) {
            if (isTextEmpty(bean.getProperty_id())) {
                continue;
            }
            contentValues.clear();
            contentValues.put("property_id", bean.getProperty_id());
            contentValues.put("property_name", bean.getProperty_name());
            contentValues.put("total_count", Integer.valueOf(bean.getTotal_count()));
            contentValues.put("handle_count", Integer.valueOf(bean.getHandle_count()));
            db.replace(IVRPSqliteDBOpenHelper.TABLE_VRP, null, contentValues);
        }
        // Totals are written through SPUtils, not the SQLite transaction; the keys must match
        // those read back in queryAllVRPList.
        SPUtils.saveIntValue("handle_count_statis", vrpp.getTotal_statistics().getHandle_count());
        SPUtils.saveIntValue("total_count_statis", vrpp.getTotal_statistics().getTotal_count());
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();

    }

    @Override
    public VRPDate queryAllVRPList() {
        // Totals fall back to whatever SPUtils.getIntValue returns when replaceVRPList has never
        // saved them.
        VRPDate vd = new VRPDate();
        SQLiteDatabase db = mIVRPtSqliteDBOpenHelper.getWritableDatabase();
        db.beginTransaction();
        Cursor cursor = db.query(IVRPSqliteDBOpenHelper.TABLE_VRP, null, null, null, null, null, null, null);
        List<VRPProperty> newList = new ArrayList<>();

        VRPProperty bean;
        while (cursor.moveToNext()) {
            bean = new VRPProperty();
            bean.setProperty_id(cursor.getString(cursor.getColumnIndex("property_id")));
            bean.setProperty_name(cursor.getString(cursor.getColumnIndex("property_name")));
            bean.setTotal_count(cursor.getInt(cursor.getColumnIndex("total_count")));
            bean.setHandle_count(cursor.getInt(cursor.getColumnIndex("handle_count")));
            newList.add(bean);
        }

        db.setTransactionSuccessful();
        db.endTransaction();
        cursor.close();
        db.close();
        VRPTotalStatistics pp = new VRPTotalStatistics();
        pp.setHandle_count(SPUtils.getIntValue("handle_count_statis"));
        pp.setTotal_count(SPUtils.getIntValue("total_count_statis"));
        vd.setTotal_statistics(pp);
        vd.setProperty_statistics(newList);
        return vd;
    }
}
