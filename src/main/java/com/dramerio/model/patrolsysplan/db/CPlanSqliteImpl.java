/*
 * Caches patrol plans, plan screenshots, roles and properties in a per-user SQLite database and
 * reads them back as bean objects. Every public method gets the database from the helper built in
 * the constructor and closes it before returning, so no connection is held between calls. Writes
 * skip entities whose key is null or blank. The plan, role and property writes first empty their
 * table, so the given list becomes the whole table. Picture writes keep existing rows and
 * overwrite only matching pic_id values. String arrays are stored as one comma-joined text column
 * and split back on read.
 */
package com.dramerio.model.patrolsysplan.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dramerio.model.patrolsysplan.db.bean.CPlanList;
import com.dramerio.model.patrolsysplan.db.bean.CPropertyList;
import com.dramerio.model.patrolsysplan.db.bean.CRoleList;
import com.dramerio.model.patrolsysplan.db.bean.IPlanList;
import com.dramerio.model.patrolsysplan.db.bean.IPropertyList;
import com.dramerio.model.patrolsysplan.db.bean.IRoleList;
import com.dramerio.model.thridpart.module.bean.CShotPicture;
import com.dramerio.model.thridpart.module.bean.IShotPicture;

import java.util.ArrayList;
import java.util.List;

public class CPlanSqliteImpl implements IPlanSqliteDao {
    private IPlanSqliteDBOpenHelper mIPlanSqliteDBOpenHelper;

    /**
     * The user code becomes part of the database file name, so each user's cached data lives in
     * its own file.
     */
    public CPlanSqliteImpl(Context context, String user_code) {
        mIPlanSqliteDBOpenHelper = new IPlanSqliteDBOpenHelper(context, user_code);
    }

    @Override
    public void replacePlanList(List<IPlanList> list) {
        // A null or empty list returns at once and leaves the stored plans as they are. Otherwise
        // the delete and all inserts run in one transaction, which commits only if
        // setTransactionSuccessful is reached.
        if (!isListEmpty(list)) {
            ContentValues values = new ContentValues();
            SQLiteDatabase db = mIPlanSqliteDBOpenHelper.getWritableDatabase();
            db.beginTransaction();
            // Emptying the table first makes the list its full contents. Because plan_id is
            // UNIQUE, replace lets a later duplicate in the same list overwrite an earlier one.
            db.delete(IPlanSqliteDBOpenHelper.TABLE_PLAN_LIST, null, null);
            for (IPlanList entity : list) {
                if (!isTextEmtoty(entity.getPlanID())) {
                    // One ContentValues object is reused for every row, so it is cleared before
                    // each entity is filled.
                    values.clear();
                    values.put("plan_id", entity.getPlanID());
                    values.put("plan", entity.getPlan());
                    values.put("cover", entity.getCover());
                    values.put("create_time", entity.getCreateTime());
                    // A null or empty array is stored as NULL, which the query turns back into a
                    // null array.
                    values.put("store_list", builderArray(entity.getStoreList()));
                    values.put("exec_time", builderArray(entity.getExecTime()));
                    values.put("cover_item", builderArray(entity.getCoverItem()));
                    values.put("status", entity.getStatus());
                    db.replace(IPlanSqliteDBOpenHelper.TABLE_PLAN_LIST, null, values);
                }
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
    }

    @Override
    public void replacePicsList(List<IShotPicture> list) {
        if (!isListEmpty(list)) {
            ContentValues values = new ContentValues();
            SQLiteDatabase db = mIPlanSqliteDBOpenHelper.getWritableDatabase();
            db.beginTransaction();
            // Unlike the other replace methods, this one does not empty the table. Rows with other
            // pic_id values remain, and a row with a matching pic_id is deleted and inserted again
            // with the new values.
            for (IShotPicture entity : list) {
                if (!isTextEmtoty(entity.getPicID())) {
                    // The values are not cleared here, but every key is put again for each entity,
                    // so no field carries over from the previous row.
                    values.put("pic_id", entity.getPicID());
                    values.put("id", entity.getID());
                    values.put("store_id", entity.getStoreID());
                    values.put("property_id", entity.getPropertyID());
                    // Concatenating with an empty string turns the channel into text for the text
                    // column.
                    values.put("channel_id", entity.getChannel() + "");
                    values.put("device_auto_id", entity.getDeviceAutoID());
                    values.put("pic_url", entity.getUrl());
                    values.put("plan_id", entity.getPlanID());
                    values.put("screenshot_time", entity.getCreateTime());
                    db.replace(IPlanSqliteDBOpenHelper.TABLE_PICS_LIST, null, values);
                }
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
    }

    @Override
    public void updatePlanList(IPlanList entity) {
        // Only the status column is changed, and the row is found by plan_id. If no row matches,
        // the update affects nothing.
        if (entity != null && !isTextEmtoty(entity.getPlanID())) {
            ContentValues values = new ContentValues();
            SQLiteDatabase db = mIPlanSqliteDBOpenHelper.getWritableDatabase();
            values.clear();
            values.put("status", entity.getStatus());
            String whereClause = "plan_id = ?";
            db.update(IPlanSqliteDBOpenHelper.TABLE_PLAN_LIST, values, whereClause, new String[]{entity.getPlanID()});
            db.close();
        }
    }

    @Override
    public void deletePlanList(IPlanList item) {
        if (item != null && !isTextEmtoty(item.getPlanID())) {
            SQLiteDatabase db = mIPlanSqliteDBOpenHelper.getWritableDatabase();
            String whereClause = "plan_id = ?";
            // Removes the single row whose plan_id matches, since plan_id is UNIQUE. All other
            // fields of the item are ignored.
            db.delete(IPlanSqliteDBOpenHelper.TABLE_PLAN_LIST, whereClause, new String[]{item.getPlanID()});
            db.close();
        }
    }

    @Override
    public List<IPlanList> queryPlanList(String page_size) {
        // only a numeric page size is used as the query limit
        try {
            // The result is discarded and only the format is checked. "20" is passed on unchanged
            // as the LIMIT, while "abc", "" or null throws and becomes null, which means no limit.
            Integer.parseInt(page_size);
        } catch (Exception e) {
            page_size = null;
        }
        // create_time is a text column, so the newest-first order is by text comparison.
        String orderBy = "create_time DESC";
        SQLiteDatabase db = mIPlanSqliteDBOpenHelper.getWritableDatabase();
        db.beginTransaction();
        Cursor cursor = db.query(IPlanSqliteDBOpenHelper.TABLE_PLAN_LIST, null, null, null, null, null, orderBy, page_size);
        List<IPlanList> list = new ArrayList<IPlanList>();
        while (cursor.moveToNext()) {
            IPlanList entity = new CPlanList();
            entity.setPlanID(cursor.getString(cursor.getColumnIndex("plan_id")));
            entity.setPlan(cursor.getString(cursor.getColumnIndex("plan")));
            entity.setCover(cursor.getString(cursor.getColumnIndex("cover")));

            String storeInfo = cursor.getString(cursor.getColumnIndex("store_list"));
            // Stored text such as "a,b," splits into {"a","b"} because String.split drops trailing
            // empty strings. A NULL column gives a null array instead of an empty one.
            entity.setStoreList(storeInfo == null ? null : storeInfo.split(","));

            String timeSet = cursor.getString(cursor.getColumnIndex("exec_time"));
            entity.setExecTime(timeSet == null ? null : timeSet.split(","));

            String coverItem = cursor.getString(cursor.getColumnIndex("cover_item"));
            entity.setCoverItem(coverItem == null ? null : coverItem.split(","));

            entity.setStatus(cursor.getString(cursor.getColumnIndex("status")));
            entity.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));
            list.add(entity);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        cursor.close();
        db.close();
        return list;
    }

    @Override
    public List<IShotPicture> queryPicsList(String plan_id, String page_size) {
        List<IShotPicture> list = new ArrayList<IShotPicture>();
        // A null or blank plan_id returns the empty list without opening the database.
        if (!isTextEmtoty(plan_id)) {
            try {
                Integer.parseInt(page_size);
            } catch (Exception e) {
                page_size = null;
            }
            // id is a text column, so the order is by text. In descending order "9" comes before
            // "10".
            String orderBy = "id DESC";
            String selection = "plan_id = ?";
            SQLiteDatabase db = mIPlanSqliteDBOpenHelper.getWritableDatabase();
            db.beginTransaction();
            // Only pictures of the given plan are read, newest id first, with the same page-size
            // rule as queryPlanList.
            Cursor cursor = db.query(IPlanSqliteDBOpenHelper.TABLE_PICS_LIST, null, selection, new String[]{plan_id}, null, null, orderBy, page_size);
            while (cursor.moveToNext()) {
                IShotPicture entity = new CShotPicture();
                entity.setPlanID(cursor.getString(cursor.getColumnIndex("plan_id")));
                entity.setID(cursor.getString(cursor.getColumnIndex("id")));
                entity.setPicID(cursor.getString(cursor.getColumnIndex("pic_id")));
                entity.setPropertyID(cursor.getString(cursor.getColumnIndex("property_id")));
                entity.setStoreID(cursor.getString(cursor.getColumnIndex("store_id")));
                entity.setDeviceAutoID(cursor.getString(cursor.getColumnIndex("device_auto_id")));
                entity.setChannel(cursor.getString(cursor.getColumnIndex("channel_id")));
                entity.setUrl(cursor.getString(cursor.getColumnIndex("pic_url")));
                entity.setCreateTime(cursor.getString(cursor.getColumnIndex("screenshot_time")));
                list.add(entity);
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            cursor.close();
            db.close();
        }
        return list;
    }

    @Override
    public void replaceRoleList(List<IRoleList> list) {
        if (!isListEmpty(list)) {
            ContentValues values = new ContentValues();
            SQLiteDatabase db = mIPlanSqliteDBOpenHelper.getWritableDatabase();
            db.beginTransaction();
            db.delete(IPlanSqliteDBOpenHelper.TABLE_ROLE_LIST, null, null);
            for (IRoleList entity : list) {
                if (!isTextEmtoty(entity.getRoleID())) {
                    values.clear();
                    values.put("role_id", entity.getRoleID());
                    values.put("role_name", entity.getRoleName());
                    values.put("user_count", entity.getUserCount());
                    db.replace(IPlanSqliteDBOpenHelper.TABLE_ROLE_LIST, null, values);
                }
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
    }

    @Override
    public void replacePropertyList(List<IPropertyList> list) {
        if (!isListEmpty(list)) {
            ContentValues values = new ContentValues();
            SQLiteDatabase db = mIPlanSqliteDBOpenHelper.getWritableDatabase();
            db.beginTransaction();
            db.delete(IPlanSqliteDBOpenHelper.TABLE_ATTR_LIST, null, null);
            for (IPropertyList entity : list) {
                if (!isTextEmtoty(entity.getPropertyID())) {
                    values.clear();
                    values.put("property_id", entity.getPropertyID());
                    values.put("property_name", entity.getPropertyName());
                    db.replace(IPlanSqliteDBOpenHelper.TABLE_ATTR_LIST, null, values);
                }
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
    }

    @Override
    public List<IRoleList> queryRoleList() {
        SQLiteDatabase db = mIPlanSqliteDBOpenHelper.getWritableDatabase();
        // Reads every row with no filter, order or limit, so the list order is whatever SQLite
        // returns.
        Cursor cursor = db.query(IPlanSqliteDBOpenHelper.TABLE_ROLE_LIST, null, null, null, null, null, null, null);
        List<IRoleList> list = new ArrayList<IRoleList>();
        while (cursor.moveToNext()) {
            IRoleList entity = new CRoleList();
            entity.setRoleID(cursor.getString(cursor.getColumnIndex("role_id")));
            entity.setRoleName(cursor.getString(cursor.getColumnIndex("role_name")));
            entity.setUserCount(cursor.getString(cursor.getColumnIndex("user_count")));
            list.add(entity);
        }
        cursor.close();
        db.close();
        return list;
    }

    @Override
    public List<IPropertyList> queryPropertyList() {
        SQLiteDatabase db = mIPlanSqliteDBOpenHelper.getWritableDatabase();
        // Reads every property row with no filter, order or limit.
        Cursor cursor = db.query(IPlanSqliteDBOpenHelper.TABLE_ATTR_LIST, null, null, null, null, null, null, null);
        List<IPropertyList> list = new ArrayList<IPropertyList>();
        while (cursor.moveToNext()) {
            IPropertyList entity = new CPropertyList();
            entity.setPropertyID(cursor.getString(cursor.getColumnIndex("property_id")));
            entity.setPropertyName(cursor.getString(cursor.getColumnIndex("property_name")));
            list.add(entity);
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Null and whitespace-only text both count as empty, so a key such as " " is skipped by the
     * write methods.
     */
    private boolean isTextEmtoty(String text) {
        if (text == null || text.trim().length() == 0) {
            return true;
        }
        return false;
    }

    private boolean isListEmpty(List<?> list) {
        if (list == null || list.size() == 0) {
            return true;
        }
        return false;
    }

    private boolean isArrayEmpty(String[] array) {
        if (array == null || array.length == 0) {
            return true;
        }
        return false;
    }

    /**
     * Each element is followed by a comma, so {"a","b"} becomes "a,b,". The split on read drops
     * the trailing empty part. Null and empty arrays both give null rather than an empty string.
     */
    private String builderArray(String[] text) {
        if (isArrayEmpty(text)) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (String str : text) {
            builder.append(str).append(",");
        }
        return builder.toString();
    }
}
