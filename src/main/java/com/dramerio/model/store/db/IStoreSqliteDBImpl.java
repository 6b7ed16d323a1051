/*
 * Caches server data in a local SQLite database and reads it back as bean objects: stores, areas,
 * devices, channels, pictures, groups, users, search terms and viewing history. Each method gets
 * its own connection from the shared open helper and closes it before returning. Batch writes run
 * inside one transaction, so a whole batch commits together. Bulk writers usually clear a table
 * and rewrite it, while incremental writers replace or update rows keyed by store_id,
 * device_auto_id or module_key. Readers link stores to devices to channels by joining
 * store_list_v3, store_device_v4 and store_channel_v8, so several writes must run before others
 * give complete results.
 */
package com.dramerio.model.store.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.frame.lib.constant.FrameConstant;
import com.frame.lib.log.L;
import com.dramerio.model.store.db.bean.CStoreArea;
import com.dramerio.model.store.db.bean.CStoreGroup;
import com.dramerio.model.store.db.bean.CStoreHistory;
import com.dramerio.model.store.db.bean.CStoreList;
import com.dramerio.model.store.db.bean.CStoreProperty;
import com.dramerio.model.store.db.bean.IStoreArea;
import com.dramerio.model.store.db.bean.IStoreCamera;
import com.dramerio.model.store.db.bean.IStoreCollect;
import com.dramerio.model.store.db.bean.IStoreDevice;
import com.dramerio.model.store.db.bean.IStoreDevicePicture;
import com.dramerio.model.store.db.bean.IStoreGroup;
import com.dramerio.model.store.db.bean.IStoreHistory;
import com.dramerio.model.store.db.bean.IStoreList2;
import com.dramerio.model.store.http.bean.StoreCameraEntity;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.FaceDeviceStoreEntity;
import com.dramerio.model.thridpart.module.bean.CShotPicture;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.bean.IStoreProperty;
import com.dramerio.model.thridpart.module.bean.IStoreUser;
import com.dramerio.model.thridpart.module.bean.IUserList;
import com.dramerio.model.thridpart.module.bean.Shopowner;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;
import com.dramerio.model.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IStoreSqliteDBImpl implements IStoreSqliteDBDao
{
    /**
     * The only state of the class. Every method that opens a database gets it from this helper and
     * closes it again, so no connection is kept between calls. Private helpers that take a
     * SQLiteDatabase parameter use the caller's connection and leave closing to the caller.
     */
    private IStoreSqliteDBOpenHelper mSqliteDBOpenHelper;

    /**
     * Hands the context and user name to the open helper. No database is opened here; each method
     * opens its own connection when it runs.
     */
    public IStoreSqliteDBImpl(Context context,String userName)
    {
        mSqliteDBOpenHelper = new IStoreSqliteDBOpenHelper(context,userName);
    }

    /**
     * Shared guard used by the batch writers. A null list and a list with no elements are treated
     * the same, so callers may pass either.
     */
    private boolean isListEmpty(List list)
    {
        return list == null || list.size() == 0;
    }

    /**
     * Trims before comparing, so an id made only of spaces, such as "   ", counts as empty. Rows
     * keyed by such ids are skipped by the writers, and the readers drop the matching WHERE
     * clause.
     */
    private boolean isStringEmpty(String value)
    {
        return value == null || "".equals(value.trim());
    }

    /**
     * Guards the result of String.split in queryStoreListForProperty. That call can return a
     * zero-length array when the input holds only commas.
     */
    private boolean isArrayEmpty(Object []objects)
    {
        return objects == null || objects.length == 0;
    }

    /**
     * Turns any values into the String[] form that the SQLite selection arguments need, using
     * String.valueOf on each element. Example: toArgs("7", 3) gives {"7", "3"}. A single null
     * String argument is wrapped into a one-element array and becomes the four-letter text "null",
     * so that query matches no real id instead of failing on a null bind value.
     */
    private String[] toArgs(Object... values)
    {
        String[] args = new String[values.length];
        for(int i = 0; i < values.length; i++){
            args[i] = String.valueOf(values[i]);
        }
        return args;
    }

    /**
     * Full refresh of the main store table from a server list. The old rows are deleted and the
     * new ones written in one transaction, so readers never see a half-written list. A null or
     * empty list leaves store_list_v3 empty.
     */
    @Override
    public void replaceStoreList(List<IStoreList> list)
    {
        SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
        db.beginTransaction();
        // Clearing first also drops every collect mark. updateStoreList must run after this call
        // to restore the marks from the server's collect list.
        db.delete("store_list_v3", null, null);
        if(isListEmpty(list)){
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }else {
            ContentValues values = new ContentValues();
            // Entries with a blank store_id are skipped, because store_id is the key that the
            // other tables and the later update use.
            for(IStoreList iStoreList : list){
                if(isStringEmpty(iStoreList.getStoreId()))
                    continue;

                values.clear();
                values.put("store_id",iStoreList.getStoreId());
                values.put("store_name",iStoreList.getStoreName());
                values.put("sort_letter",iStoreList.paserSortLetter());
                values.put("store_picture",iStoreList.getStorePicture());
                values.put("store_code",iStoreList.getStoreCode());
                values.put("prov",iStoreList.getProv());
                values.put("city",iStoreList.getCity());
                values.put("area",iStoreList.getArea());
                // The collect flag always starts at "0" here. queryStoreList and
                // queryStoreListByCollect only report a store as collected after updateStoreList
                // or updateStoreCollect sets the flag to 1.
                values.put("store_collect","0");
                values.put("measure",iStoreList.getMeasure());
                values.put("shopowner",iStoreList.getShoppowner());
                values.put("shopowner_phone",iStoreList.getShoppownerPhone());
                values.put("store_detailed_addr",iStoreList.getAddress());
                values.put("store_phone",iStoreList.getStorePhone());
                // The phone array is flattened into one comma-joined string. getMorePhone(String)
                // splits it back when the list is read in queryStoreListWithChannel and its
                // variants.
                values.put("more_phone",getMorePhone(iStoreList.getMorePhone()));
                values.put("store_remarks",iStoreList.getStoreRemarks());
                values.put("create_time",iStoreList.getCreateTime());
                values.put("last_uptime", iStoreList.getLastUpTime());
                values.put("branch_code", iStoreList.getBranchCode());
                values.put("user_id", iStoreList.getUserID());
                values.put("username", iStoreList.getUserName());
                values.put("store_status", iStoreList.getStoreStatus());
                db.insert("store_list_v3", null, values);
                // Keeps viewing history in step with renamed stores. Any store_history_v3 row with
                // the same store_id gets the new name, so queryStoreHistory shows the current name
                // without waiting for a new visit.
                String whereClause = "store_id = ?";
                values.clear();
                values.put("store_name",iStoreList.getStoreName());
                db.update("store_history_v3",values,whereClause,new String[]{iStoreList.getStoreId()});
            }
            // Marking success before endTransaction is what commits the delete and every insert.
            // Without it, endTransaction would roll the whole refresh back.
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Rebuilds store_list_haspermission_v1 from a server list the same way replaceStoreList
     * rebuilds the main table. It uses replace instead of insert and does not write store_status.
     * A null or empty list leaves the table empty.
     */
    @Override
    public void replaceStoreListHasPermission(List<IStoreList> list)
    {
        SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
        db.beginTransaction();
        db.delete("store_list_haspermission_v1", null, null);
        if(isListEmpty(list)){
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }else {
            ContentValues values = new ContentValues();
            for(IStoreList iStoreList : list){
                if(isStringEmpty(iStoreList.getStoreId()))
                    continue;

                values.clear();
                values.put("store_id",iStoreList.getStoreId());
                values.put("store_name",iStoreList.getStoreName());
                values.put("sort_letter",iStoreList.paserSortLetter());
                values.put("store_picture",iStoreList.getStorePicture());
                values.put("store_code",iStoreList.getStoreCode());
                values.put("prov",iStoreList.getProv());
                values.put("city",iStoreList.getCity());
                values.put("area",iStoreList.getArea());
                values.put("store_collect","0");
                values.put("measure",iStoreList.getMeasure());
                values.put("shopowner",iStoreList.getShoppowner());
                values.put("shopowner_phone",iStoreList.getShoppownerPhone());
                values.put("store_detailed_addr",iStoreList.getAddress());
                values.put("store_phone",iStoreList.getStorePhone());
                values.put("more_phone",getMorePhone(iStoreList.getMorePhone()));
                values.put("store_remarks",iStoreList.getStoreRemarks());
                values.put("create_time",iStoreList.getCreateTime());
                values.put("last_uptime", iStoreList.getLastUpTime());
                values.put("branch_code", iStoreList.getBranchCode());
                values.put("user_id", iStoreList.getUserID());
                values.put("username", iStoreList.getUserName());
                db.replace("store_list_haspermission_v1", null, values);
            }

            //只有一条数据时需要单独处理
            if(list.size() == 1 && OtherConfigUtils.getInstance().isAnyan(FrameConstant.appCon))
            {
                // In the single-store case, when isAnyan returns true for the app context, the
                // rows written by the loop are thrown away. The one store is then written again
                // with a fixed display name in place of its own name. If that store's id is blank,
                // the table stays empty.
                db.delete("store_list_haspermission_v1", null, null);
                IStoreList iStoreList = list.get(0);
                if(!isStringEmpty(iStoreList.getStoreId()))
                {
                    values.clear();
                    values.put("store_id",iStoreList.getStoreId());
                    values.put("store_name","我的设备");
                    values.put("sort_letter",iStoreList.paserSortLetter());
                    values.put("store_picture",iStoreList.getStorePicture());
                    values.put("store_code",iStoreList.getStoreCode());
                    values.put("prov",iStoreList.getProv());
                    values.put("city",iStoreList.getCity());
                    values.put("area",iStoreList.getArea());
                    values.put("store_collect","0");
                    values.put("measure",iStoreList.getMeasure());
                    values.put("shopowner",iStoreList.getShoppowner());
                    values.put("shopowner_phone",iStoreList.getShoppownerPhone());
                    values.put("store_detailed_addr",iStoreList.getAddress());
                    values.put("store_phone",iStoreList.getStorePhone());
                    values.put("more_phone",getMorePhone(iStoreList.getMorePhone()));
                    values.put("store_remarks",iStoreList.getStoreRemarks());
                    values.put("create_time",iStoreList.getCreateTime());
                    values.put("last_uptime", iStoreList.getLastUpTime());
                    values.put("branch_code", iStoreList.getBranchCode());
                    values.put("user_id", iStoreList.getUserID());
                    values.put("username", iStoreList.getUserName());
                    db.replace("store_list_haspermission_v1", null, values);
                }
            }

            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Joins the phone numbers with commas. Example: {"a", "b"} builds "a,b," and the substring
     * drops the trailing comma, giving "a,b". A null or empty array gives "". A null element is
     * appended as the text "null".
     */
    private String getMorePhone(String[] str) {
        String result = "";
        if(str != null && str.length != 0)
        {
            StringBuffer sb = new StringBuffer();
            for(String s:str)
            {
                sb.append(s+",");
            }
            result = sb.toString().substring(0,sb.length()-1);
        }
        return result;
    }

    /**
     * Sets store_collect to "1" for each listed store that is already in store_list_v3; unknown
     * ids update no row. Stores missing from the list keep their current flag, because nothing
     * resets it here. Call it after replaceStoreList, which resets all flags to "0". A null or
     * empty list returns without opening the database.
     */
    @Override
    public void updateStoreList(List<IStoreCollect> list)
    {
        if(!isListEmpty(list)){
            SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
            db.beginTransaction();
            ContentValues values = new ContentValues();
            for(IStoreCollect iStoreCollect : list){
                if(isStringEmpty(iStoreCollect.getStoreId()))
                    continue;

                String whereClause = "store_id = ?";
                values.clear();
                values.put("store_collect","1");
                db.update("store_list_v3",values,whereClause,new String[]{iStoreCollect.getStoreId()});
            }

            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Returns every cached store_id in one comma-separated string, with an extra empty field after
     * each max_limit ids so a caller can cut it into batches. Example with max_limit 2 and ids A,
     * B, C: the builder grows to ",A", ",A,B," and then ",A,B,,C", and dropping the first comma
     * gives "A,B,,C". An empty table gives "".
     */
    @Override
    public String queryStoreListIds(int max_limit)
    {
        SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
        db.beginTransaction();

        int flag_num = 1;
        StringBuilder stringBuilder = new StringBuilder();
        Cursor cursor = db.query("store_list_v3", null, null, null, null, null, null, null);
        while(cursor.moveToNext()){
            stringBuilder.append(",").append(cursor.getString(cursor.getColumnIndex("store_id")));
            int next_num = flag_num + 1;
            // flag_num counts the ids in the current batch from 1. When it reaches max_limit the
            // counter restarts and the extra comma is written. With max_limit 1 every id is
            // followed by an extra comma. With max_limit 0 or below the counter never matches, so
            // no batch breaks appear.
            if(flag_num == max_limit){
                flag_num = 1;
                stringBuilder.append(",");
            } else {
                flag_num = next_num;
            }
        }

        db.setTransactionSuccessful();
        db.endTransaction();
        cursor.close();
        db.close();
        // Every id was written with a leading comma, so only the first one is redundant and
        // replaceFirst removes just that one.
        return stringBuilder.toString().replaceFirst(",","");
    }

    /**
     * Applies an incremental store change set. First it records the sync time under the key
     * "store_changes" in store_time_v1, then it upserts or removes each listed store, all in one
     * transaction. A blank lastUpTime leaves the stored time as it was. Entries with a blank
     * store_id are skipped.
     */
    @Override
    public void replaceStoreChanges(List<IStoreList> list,String []storeIds,final String lastUpTime)
    {
        SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
        db.beginTransaction();
        ContentValues values = new ContentValues();

        if(!isStringEmpty(lastUpTime)){
            values.clear();
            values.put("store_key", "store_changes");
            values.put("last_uptime",lastUpTime);
            db.replace("store_time_v1", null, values);
        }

        if(!isListEmpty(list)) {
            for (IStoreList iStoreList : list) {
                if (isStringEmpty(iStoreList.getStoreId()))
                    continue;

                values.clear();
                values.put("store_id", iStoreList.getStoreId());
                values.put("store_name", iStoreList.getStoreName());
                values.put("sort_letter", iStoreList.paserSortLetter());
                values.put("store_picture", iStoreList.getStorePicture());
                values.put("store_code", iStoreList.getStoreCode());
                values.put("prov", iStoreList.getProv());
                values.put("city", iStoreList.getCity());
                values.put("area", iStoreList.getArea());
                values.put("store_collect", "0");
                values.put("measure", iStoreList.getMeasure());
                values.put("shopowner", iStoreList.getShoppowner());
                values.put("shopowner_phone", iStoreList.getShoppownerPhone());
                values.put("store_detailed_addr", iStoreList.getAddress());
                values.put("store_phone", iStoreList.getStorePhone());
                values.put("store_remarks", iStoreList.getStoreRemarks());
                values.put("create_time", iStoreList.getCreateTime());
                values.put("last_uptime", iStoreList.getLastUpTime());
                values.put("branch_code", iStoreList.getBranchCode());
                String whereClause = "store_id = ?";
                String[] whereArgs = new String[]{iStoreList.getStoreId()};

                // Flag "0" means the store is kept: its row is upserted, and any recent-store row
                // is refreshed in place. Any other flag, including null, removes the store from
                // the list, recent and history tables.
                if("0".equals(iStoreList.getFlag()))
                {
                    // The replaced row holds only the columns set above. Columns such as user_id,
                    // username, more_phone and store_status are not set here, so they take their
                    // column defaults in the new row. store_collect is reset to "0".
                    db.replace("store_list_v3", null, values);
                    // An update, not a replace, so a store only appears in store_last_v3 if the
                    // user already opened it through replaceStoreLast.
                    db.update("store_last_v3",values,whereClause,whereArgs);
                    // History rows for the store are dropped even when the store is kept, so
                    // queryStoreHistory no longer lists it until replaceStoreHistory records a new
                    // visit.
                    db.delete("store_history_v3", whereClause, whereArgs);
                }else
                {
                    db.delete("store_list_v3", whereClause, whereArgs);
                    db.delete("store_last_v3", whereClause, whereArgs);
                    db.delete("store_history_v3",whereClause,whereArgs);
                }
            }
        }

        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * Returns the highest last_uptime in the given table, using descending order with LIMIT 1. The
     * table name is put into the SQL text as given. An empty table gives "".
     */
    @Override
    public String queryLastUpTime(String table)
    {
        String lastUpTime = "";
        SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
        Cursor cursor = db.query(table,null, null, null, null, null, "last_uptime DESC", "1");
        if(cursor.moveToNext()){
            lastUpTime = cursor.getString(cursor.getColumnIndex("last_uptime"));
        }
        cursor.close();
        db.close();
        return lastUpTime;
    }

    /**
     * Looks for a sync time stored under the key in store_time_v1 first. If the key is blank, or
     * there is no row, or the stored time is blank, it falls back to the newest last_uptime in the
     * given table. The result is "" when both lookups find nothing.
     */
    @Override
    public String queryLastUpTime(String key, String table)
    {
        String lastUpTime = "";
        SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();

        if(!isStringEmpty(key)){
            String where = "store_key = ?";
            Cursor cursor = db.query("store_time_v1",null,where,new String[]{key},null,null,null,null);
            if(cursor.moveToNext()){
                lastUpTime = cursor.getString(cursor.getColumnIndex("last_uptime"));
            }
            cursor.close();
        }

        // The fallback covers the first sync after install, before replaceStoreTime or
        // replaceStoreChanges has stored a time for the key.
        if(isStringEmpty(lastUpTime)){
            Cursor cursor = db.query(table,null, null, null, null, null, "last_uptime DESC", "1");
            if(cursor.moveToNext()){
                lastUpTime = cursor.getString(cursor.getColumnIndex("last_uptime"));
            }
            cursor.close();
        }

        db.close();
        return lastUpTime;
    }

    /**
     * Upserts one sync time per key in store_time_v1. queryStoreTime and queryLastUpTime(key,
     * table) read it back. A blank key writes nothing.
     */
    @Override
    public void replaceStoreTime(String key, String lastUpTime)
    {
        if(!isStringEmpty(key)){
            SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("store_key", key);
            values.put("last_uptime",lastUpTime);
            db.replace("store_time_v1", null, values);
            db.close();
        }
    }

    /**
     * Reads the time stored for a key by replaceStoreTime. The result is "" when the key is blank
     * or not stored.
     */
    @Override
    public String queryStoreTime(String key)
    {
        String lastUpTime = "";
        if(!isStringEmpty(key)){
            String where = "store_key = ?";
            SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
            Cursor cursor = db.query("store_time_v1",null,where,new String[]{key},null,null,null,null);
            if(cursor.moveToNext()){
                lastUpTime = cursor.getString(cursor.getColumnIndex("last_uptime"));
            }
            cursor.close();
            db.close();
        }
        return lastUpTime;
    }

    /**
     * Full refresh of the channel table. Every old channel row is deleted, including picture,
     * property name and status columns. The new rows start with only their configuration, so the
     * other columns must be filled again by the later update calls.
     */
    @Override
    public void replaceStoreChannel(final List<IStoreChannel> list)
    {
        SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
        db.beginTransaction();
        db.delete("store_channel_v8",null,null);
        ContentValues values = new ContentValues();
        if(!isListEmpty(list)){
            for(IStoreChannel iStoreChannel : list){
                values.clear();
                // module_key is the device id and the channel id joined as text with no separator.
                // Example: device "12" with channel "3" gives "123". The same key shape is used by
                // queryStoreHistory, replaceStoreHistory, deleteIStoreChannel and
                // updateIStoreChannel.
                values.put("module_key",iStoreChannel.getDeviceAutoId() + iStoreChannel.getChannelID());
                values.put("channel_id",iStoreChannel.getChannelID());
                values.put("device_auto_id",iStoreChannel.getDeviceAutoId());
                // Only the property id is stored. property_name stays empty until
                // updateStoreChannel(List<IStoreProperty>) copies the names in by property_id, so
                // that call must follow this one.
                values.put("property_id",iStoreChannel.getPropretyId());
                values.put("upload_rate",Integer.valueOf(iStoreChannel.getUpLoadRate()));
                values.put("last_uptime",iStoreChannel.getLastUpTime());
                values.put("alias",iStoreChannel.getAlias());
                values.put("device_flag",iStoreChannel.isDeviceFlag() ? "1" : "0");
                // Every channel starts offline with no offline time. The status is set later by
                // updateStoreChannel(List<IStoreCamera>, boolean), or by replaceIStoreChannel and
                // updateIstoreChannel for single channels.
                values.put("channel_online","0");
                values.put("offline_time","");
                // device_order is the sort key used by queryStoreChannel(storeID, type) and
                // queryChannelByStoreID to list a store's channels in server order.
                values.put("device_order",iStoreChannel.getIndex());
                db.replace("store_channel_v8",null,values);
            }
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * Replaces the property table and copies each property's name onto the channel rows that
     * reference it. The rename only reaches channels that already exist, so replaceStoreChannel
     * must run first. Entries with a blank property id are skipped. A null or empty list leaves
     * store_property_v1 empty.
     */
    @Override
    public void updateStoreChannel(List<IStoreProperty> list)
    {
        SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
        db.beginTransaction();
        db.delete("store_property_v1", null, null);
        ContentValues values = new ContentValues();
        if(!isListEmpty(list)) {
            for (IStoreProperty iStoreProperty : list) {
                if (isStringEmpty(iStoreProperty.getPropertyId()))
                    continue;
                values.clear();
                values.put("property_name",iStoreProperty.getPropertyName());
                String whereClause = "property_id = ?";
                // A single property id can be shared by many channels, so this update may change
                // several rows. It inserts nothing when no channel has that id yet.
                db.update("store_channel_v8",values,whereClause,new String[]{iStoreProperty.getPropertyId()});

                values.clear();
                values.put("property_id",iStoreProperty.getPropertyId());
                values.put("property_name",iStoreProperty.getPropertyName());
                values.put("last_uptime", iStoreProperty.getLastUpTime());
                db.replace("store_property_v1", null, values);
            }
        }

        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * Rewrites device and channel online state from a camera status list, in one transaction.
     * store_camera_v and channel_status_v are cleared and rebuilt. The status fields of matching
     * store_channel_v8 rows are updated in place. A null or empty list leaves both status tables
     * empty.
     */
    @Override
    public void updateStoreChannel(List<IStoreCamera> list, boolean isCamera)
    {
        L.i("dramerio","database device status write");
        SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
        db.beginTransaction();
        // Both status tables are cleared before the check, so an empty status list also wipes all
        // device and channel status.
        db.delete("store_camera_v", null, null);
        db.delete("channel_status_v", null, null);
        if(isListEmpty(list)){
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }else {
            ContentValues values = new ContentValues();
            for(IStoreCamera iStoreCamera : list){
                values.clear();
                String whereClause = "device_auto_id = ?";
                values.put("channel_online", iStoreCamera.getStatus());
                values.put("offline_time", iStoreCamera.getOffLineTime());
                values.put("sn", iStoreCamera.getDeviceSN());
                // The update matches on device_auto_id only, so every channel of the device gets
                // the device-level status, offline time and serial number.
                // queryStoreChannelByStore later takes per-channel status from channel_status_v
                // for devices whose type is not "3".
                db.update("store_channel_v8", values, whereClause, toArgs(iStoreCamera.getDeviceAutoId()));

                values.clear();
                values.put("device_auto_id", iStoreCamera.getDeviceAutoId());
                values.put("sn", iStoreCamera.getDeviceSN());
                values.put("type_id", Integer.valueOf(iStoreCamera.getTypeId()));
                values.put("store_id", iStoreCamera.getStoreId());
                values.put("status", iStoreCamera.getStatus());
                values.put("offline_time", iStoreCamera.getOffLineTime());
                values.put("create_time", iStoreCamera.getCreateTime());
                db.replace("store_camera_v", null, values);

                List<StoreCameraEntity.StoreCameraChannel> channels = iStoreCamera.getChannel();
                // One channel_status_v row is written per reported channel. queryChannelStatus and
                // queryChannelStatus(storeID) read these rows back by device id and channel id.
                for(StoreCameraEntity.StoreCameraChannel storeCameraChannel : channels){
                    values.clear();
                    values.put("store_id", iStoreCamera.getStoreId());
                    values.put("device_auto_id", iStoreCamera.getDeviceAutoId());
                    values.put("channel_id", storeCameraChannel.getChannel_id());
                    values.put("status", storeCameraChannel.getStatus());
                    values.put("create_time", iStoreCamera.getCreateTime());
                    db.replace("channel_status_v", null, values);
                }
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Full refresh of the store-to-device mapping in store_device_v4. The channel queries rely on
     * this table to find which devices belong to a store. Entries with a blank device id are
     * skipped. A null or empty list leaves the table empty.
     */
    @Override
    public void replaceStoreDevice(List<IStoreDevice> list)
    {
        SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
        db.beginTransaction();
        db.delete("store_device_v4",null,null);
        ContentValues values = new ContentValues();
        if(!isListEmpty(list)){
            for(IStoreDevice iStoreDevice : list){

                if(isStringEmpty(iStoreDevice.getDeviceAutoId()))
                    continue;

                values.clear();
                values.put("device_auto_id",iStoreDevice.getDeviceAutoId());
                values.put("store_id",iStoreDevice.getStoreId());
                values.put("last_uptime",iStoreDevice.getLastUpTime());
                values.put("type",iStoreDevice.getDeviceType());
                db.replace("store_device_v4",null,values);
            }
        }

        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();

    }

    /**
     * Lists areas sorted by sort_letter, optionally only those at one level. A blank level removes
     * the filter and returns all levels. limit is passed through as the SQL LIMIT text, and null
     * means no limit.
     */
    @Override
    public List<IStoreArea> queryStoreArea(String level,String limit)
    {
        SQLiteDatabase db = mSqliteDBOpenHelper.getReadableDatabase();

        String where = isStringEmpty(level) ? null : "level = ?";
        String[] whereArgs = isStringEmpty(level) ? null : new String[]{level};
        String orderBy = "sort_letter ASC";
        Cursor cursor = db.query("store_area_v1",null,where,whereArgs,null,null,orderBy,limit);
        List<IStoreArea> list = new ArrayList<>();
        while(cursor.moveToNext()){
            IStoreArea iStoreArea = new CStoreArea();
            iStoreArea.setAreaId(cursor.getString(cursor.getColumnIndex("area_id")));
            iStoreArea.setParentAreaId(cursor.getString(cursor.getColumnIndex("parent_area_id")));
            iStoreArea.setAreaName(cursor.getString(cursor.getColumnIndex("area_name")));
            iStoreArea.setLevel(cursor.getString(cursor.getColumnIndex("level")));
            iStoreArea.setSortLetter(cursor.getString(cursor.getColumnIndex("sort_letter")));
            iStoreArea.setLastUpTime(cursor.getString(cursor.getColumnIndex("last_uptime")));
            // Every area built by the area readers gets type 2, whatever its level.
            iStoreArea.setType(2);
            list.add(iStoreArea);
        }

        cursor.close();
        db.close();
        return list;
    }

    /**
     * Lists the direct children of one area by parent_area_id, sorted by sort_letter. A blank
     * parentID removes the filter and returns all areas.
     */
    @Override
    public List<IStoreArea> queryStoreArea(String parentID)
    {
        SQLiteDatabase db = mSqliteDBOpenHelper.getReadableDatabase();

        String where = isStringEmpty(parentID) ? null : "parent_area_id = ?";
        String[] whereArgs = isStringEmpty(parentID) ? null : new String[]{parentID};
        String orderBy = "sort_letter ASC";
        Cursor cursor = db.query("store_area_v1",null,where,whereArgs,null,null,orderBy,null);
        List<IStoreArea> list = new ArrayList<>();
        while(cursor.moveToNext()){
            IStoreArea iStoreArea = new CStoreArea();
            iStoreArea.setAreaId(cursor.getString(cursor.getColumnIndex("area_id")));
            iStoreArea.setParentAreaId(cursor.getString(cursor.getColumnIndex("parent_area_id")));
            iStoreArea.setAreaName(cursor.getString(cursor.getColumnIndex("area_name")));
            iStoreArea.setLevel(cursor.getString(cursor.getColumnIndex("level")));
            iStoreArea.setSortLetter(cursor.getString(cursor.getColumnIndex("sort_letter")));
            iStoreArea.setLastUpTime(cursor.getString(cursor.getColumnIndex("last_uptime")));
            iStoreArea.setType(2);
            list.add(iStoreArea);
        }

        cursor.close();
        db.close();
        return list;
    }

    /**
     * Picks the SQL for area lists that only include areas referenced by at least one cached
     * store. It joins store_area_v1 to store_list_v3 and groups by the store column, so each area
     * appears once. An unknown type yields null. parentID is bound separately by getQueryAreaArgs.
     */
    private String getQueryAreaSql(String parentID, int type)
    {
        String sqlite = null;
        switch (type){
            case -1:
                // Type -1 lists every area with no join or ordering.
                sqlite = "SELECT store_area_v1.* FROM store_area_v1";
                break;
            case 0://省级列表
                sqlite = "SELECT store_area_v1.* FROM store_area_v1 INNER JOIN store_list_v3 ON store_area_v1.area_id = store_list_v3.prov GROUP BY store_list_v3.prov ORDER BY store_area_v1.sort_letter ASC";
                break;
            case 1://市级列表
                // The bound value is matched against the store's prov column, so the result holds
                // only cities of stores in that province. These cities are not sorted.
                sqlite = "SELECT store_area_v1.* FROM store_area_v1 INNER JOIN store_list_v3 ON store_area_v1.area_id = store_list_v3.city WHERE store_list_v3.prov = ? GROUP BY store_list_v3.city";
                break;
            case 2://区级列表
                sqlite = "SELECT store_area_v1.* FROM store_area_v1 INNER JOIN store_list_v3 ON store_area_v1.area_id = store_list_v3.area WHERE store_list_v3.city = ? GROUP BY store_list_v3.area";
                break;
        }

        return sqlite;
    }
    /**
     * Same four types as getQueryAreaSql, but read from store_area_v1 alone by level and
     * parent_area_id. The result therefore also holds areas that no cached store uses. Used by
     * queryStoreAreaByStoreAnyan.
     */
    private String getQueryAreaAnyanSql(String parentID, int type)
    {
        String sqlite = null;
        switch (type){
            case -1:
                sqlite = "SELECT store_area_v1.* FROM store_area_v1";
                break;
            case 0://省级列表
                sqlite = "SELECT store_area_v1.* FROM store_area_v1  where  level=1 ORDER BY store_area_v1.sort_letter ASC";
                break;
            case 1://市级列表
                // Cities are level 2 and districts level 3 under the bound parent id. Both types
                // need getQueryAreaArgs to supply that parent.
                sqlite = "SELECT store_area_v1.* FROM store_area_v1  where  level=2 and parent_area_id=?";
                break;
            case 2://区级列表
                sqlite = "SELECT store_area_v1.* FROM store_area_v1  where  level=3 and parent_area_id=?";
                break;
        }

        return sqlite;
    }

    /**
     * Only types 1 and 2 contain a "?" in their SQL, so only they get an argument. Example: type 1
     * with parentID "X" gives {"X"}; types -1 and 0 give null.
     */
    private String[] getQueryAreaArgs(String parentID, int type)
    {
        return type == 1 || type == 2 ? toArgs(parentID) : null;
    }
    /**
     * Runs the store-filtered area SQL for the given level and maps each row to a CStoreArea. The
     * read is wrapped in a transaction that is marked successful and ended before the cursor and
     * database are closed. An unknown type produces null SQL.
     */
    @Override
    public List<IStoreArea> queryStoreAreaByStore(String parentID, int type)
    {
        List<IStoreArea> list = new ArrayList<>();
        String sqlite = getQueryAreaSql(parentID, type);
        SQLiteDatabase db = mSqliteDBOpenHelper.getReadableDatabase();
        db.beginTransaction();
        Cursor cursor = db.rawQuery(sqlite, getQueryAreaArgs(parentID, type));

        while(cursor.moveToNext()){
            IStoreArea iStoreArea = new CStoreArea();
            iStoreArea.setAreaId(cursor.getString(cursor.getColumnIndex("area_id")));
            iStoreArea.setParentAreaId(cursor.getString(cursor.getColumnIndex("parent_area_id")));
            iStoreArea.setAreaName(cursor.getString(cursor.getColumnIndex("area_name")));
            iStoreArea.setLevel(cursor.getString(cursor.getColumnIndex("level")));
            iStoreArea.setSortLetter(cursor.getString(cursor.getColumnIndex("sort_letter")));
            iStoreArea.setLastUpTime(cursor.getString(cursor.getColumnIndex("last_uptime")));
            iStoreArea.setType(2);
            list.add(iStoreArea);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        cursor.close();
        db.close();
        return list;
    }
    /**
     * Same as queryStoreAreaByStore but with the level-and-parent SQL that does not join stores.
     */
    @Override
    public List<IStoreArea> queryStoreAreaByStoreAnyan(String parentID, int type)
    {
        List<IStoreArea> list = new ArrayList<>();
        String sqlite = getQueryAreaAnyanSql(parentID, type);
        SQLiteDatabase db = mSqliteDBOpenHelper.getReadableDatabase();
        db.beginTransaction();
        Cursor cursor = db.rawQuery(sqlite, getQueryAreaArgs(parentID, type));

        while(cursor.moveToNext()){
            IStoreArea iStoreArea = new CStoreArea();
            iStoreArea.setAreaId(cursor.getString(cursor.getColumnIndex("area_id")));
            iStoreArea.setParentAreaId(cursor.getString(cursor.getColumnIndex("parent_area_id")));
            iStoreArea.setAreaName(cursor.getString(cursor.getColumnIndex("area_name")));
            iStoreArea.setLevel(cursor.getString(cursor.getColumnIndex("level")));
            iStoreArea.setSortLetter(cursor.getString(cursor.getColumnIndex("sort_letter")));
            iStoreArea.setLastUpTime(cursor.getString(cursor.getColumnIndex("last_uptime")));
            iStoreArea.setType(2);
            list.add(iStoreArea);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        cursor.close();
        db.close();
        return list;
    }
    /**
     * Builds its SQL with getQueryAreaSql, the same as queryStoreAreaByStore, so both return the
     * same areas for the same arguments.
     */
    @Override
    public List<IStoreArea> queryStoreAreaByStoreV2(String parentID, int type)
    {
        List<IStoreArea> list = new ArrayList<>();
        String sqlite = getQueryAreaSql(parentID, type);
        SQLiteDatabase db = mSqliteDBOpenHelper.getReadableDatabase();
        db.beginTransaction();
        Cursor cursor = db.rawQuery(sqlite, getQueryAreaArgs(parentID, type));

        while(cursor.moveToNext()){
            IStoreArea iStoreArea = new CStoreArea();
            iStoreArea.setAreaId(cursor.getString(cursor.getColumnIndex("area_id")));
            iStoreArea.setParentAreaId(cursor.getString(cursor.getColumnIndex("parent_area_id")));
            iStoreArea.setAreaName(cursor.getString(cursor.getColumnIndex("area_name")));
            iStoreArea.setLevel(cursor.getString(cursor.getColumnIndex("level")));
            iStoreArea.setSortLetter(cursor.getString(cursor.getColumnIndex("sort_letter")));
            iStoreArea.setLastUpTime(cursor.getString(cursor.getColumnIndex("last_uptime")));
            iStoreArea.setType(2);
            list.add(iStoreArea);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Replaces the whole area table. Unlike the store and channel writers, a null or empty list
     * returns without deleting anything, so the cached areas survive an empty server answer.
     * sort_letter is computed by the bean's paserSortLetter.
     */
    @Override
    public void replaceStoreArea(List<IStoreArea> list)
    {
        if(!isListEmpty(list)){
            SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            db.beginTransaction();
            db.delete("store_area_v1",null,null);
            for(IStoreArea iStoreArea : list){
                if(isStringEmpty(iStoreArea.getAreaId()))
                    continue;

                values.clear();
                values.put("area_id",iStoreArea.getAreaId());
                values.put("parent_area_id",iStoreArea.getParentAreaId());
                values.put("area_name", iStoreArea.getAreaName());
                values.put("level", iStoreArea.getLevel());
                values.put("last_uptime", iStoreArea.getLastUpTime());
                values.put("sort_letter",iStoreArea.paserSortLetter());
                db.replace("store_area_v1", null, values);
            }

            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Stores one message flag per module_id. A blank package name writes nothing.
     */
    @Override
    public void replaceStoreJPush(String packageName, int msgFlag)
    {
        if(!isStringEmpty(packageName)){
            SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("module_id",packageName);
            values.put("message_flag",msgFlag);
            db.replace("store_jpush_v1",null,values);
            db.close();
        }
    }

    /**
     * Returns the stored flag as text, or null when the name is blank or has no row. If several
     * rows match, the last one read wins.
     */
    @Override
    public String queryStoreJPush(String packageName)
    {
        String msg = null;
        if(!isStringEmpty(packageName)){
            SQLiteDatabase db = mSqliteDBOpenHelper.getReadableDatabase();
            String selection = "module_id = ?";
            Cursor cursor = db.query("store_jpush_v1",null,selection,new String[]{packageName},null,null,null,null);
            while(cursor.moveToNext()){
                msg = cursor.getString(cursor.getColumnIndex("message_flag"));
            }

            cursor.close();
            db.close();
        }
        return msg;
    }

    /**
     * Records a store as recently opened by upserting it into store_last_v3 with the current time
     * as last_savetime. A blank store id writes nothing. replaceStoreChanges later refreshes or
     * removes these rows when the store changes on the server.
     */
    @Override
    public void replaceStoreLast(IStoreList iStoreList)
    {
        if(!isStringEmpty(iStoreList.getStoreId())){
            SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("store_id",iStoreList.getStoreId());
            values.put("store_id",iStoreList.getStoreId());
            values.put("store_name",iStoreList.getStoreName());
            values.put("sort_letter",iStoreList.paserSortLetter());
            values.put("store_picture",iStoreList.getStorePicture());
            values.put("store_code",iStoreList.getStoreCode());
            values.put("prov",iStoreList.getProv());
            values.put("city",iStoreList.getCity());
            values.put("area",iStoreList.getArea());
            values.put("store_collect","0");
            values.put("measure",iStoreList.getMeasure());
            values.put("shopowner",iStoreList.getShoppowner());
            values.put("shopowner_phone",iStoreList.getShoppownerPhone());
            values.put("store_detailed_addr",iStoreList.getAddress());
            values.put("store_phone",iStoreList.getStorePhone());
            values.put("store_remarks",iStoreList.getStoreRemarks());
            values.put("create_time",iStoreList.getCreateTime());
            values.put("last_uptime",iStoreList.getLastUpTime());
            // last_savetime is the sort key for queryStoreLast, so the most recently opened store
            // comes first.
            values.put("last_savetime",DateUtils.getInstance().createDate());
            db.replace("store_last_v3",null,values);
            db.close();
        }
    }

    /**
     * Returns all recently opened stores, newest last_savetime first, with no row limit.
     */
    @Override
    public List<IStoreList> queryStoreLast()
    {
        List<IStoreList> list = new ArrayList<>();
        SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
        String oederBy = "last_savetime DESC";
        db.beginTransaction();
        Cursor cursor = db.query("store_last_v3",null,null,null,null,null,oederBy,null);
        while(cursor.moveToNext()){
            IStoreList iStoreList = new CStoreList();
            iStoreList.setStoreId(cursor.getString(cursor.getColumnIndex("store_id")));
            iStoreList.setStoreName(cursor.getString(cursor.getColumnIndex("store_name")));
            iStoreList.setSortLetter(cursor.getString(cursor.getColumnIndex("sort_letter")));
            iStoreList.setStorePicture(cursor.getString(cursor.getColumnIndex("store_picture")));
            iStoreList.setStoreCode(cursor.getString(cursor.getColumnIndex("store_code")));
            iStoreList.setProv(cursor.getString(cursor.getColumnIndex("prov")));
            iStoreList.setCity(cursor.getString(cursor.getColumnIndex("city")));
            iStoreList.setArea(cursor.getString(cursor.getColumnIndex("area")));
            iStoreList.setShopowner(cursor.getString(cursor.getColumnIndex("shopowner")));
            iStoreList.setShopownerPhone(cursor.getString(cursor.getColumnIndex("shopowner_phone")));
            iStoreList.setStorePhone(cursor.getString(cursor.getColumnIndex("store_phone")));
            iStoreList.setStoreRemarks(cursor.getString(cursor.getColumnIndex("store_remarks")));
            iStoreList.setAddress(cursor.getString(cursor.getColumnIndex("store_detailed_addr")));
            iStoreList.setMeasure(cursor.getString(cursor.getColumnIndex("measure")));
            iStoreList.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));
            iStoreList.setLastupTime(cursor.getString(cursor.getColumnIndex("last_uptime")));
            iStoreList.setLast_savetime(cursor.getString(cursor.getColumnIndex("last_savetime")));
            list.add(iStoreList);
        }

        db.setTransactionSuccessful();
        db.endTransaction();
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Saves a search term with the current time so queryStoreSearch() can list recent searches.
     * Blank terms are ignored.
     */
    @Override
    public void replaceStoreSearch(String search)
    {
        if(!isStringEmpty(search)){
            SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("store_search",search);
            values.put("last_savetime",DateUtils.getInstance().createDate());
            db.replace("store_search_v1",null,values);
            db.close();
        }
    }

    /**
     * Clears every saved search term.
     */
    @Override
    public void deleteStoreSearch()
    {
        SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
        db.delete("store_search_v1",null,null);
        db.close();
    }

    /**
     * Returns the saved search terms newest first, capped at 10 by the LIMIT argument.
     */
    @Override
    public List<String> queryStoreSearch()
    {
        SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
        String oederBy = "last_savetime DESC";
        Cursor cursor = db.query("store_search_v1",null,null,null,null,null,oederBy,"10");

        List<String> list = new ArrayList<>();
        while(cursor.moveToNext()){
            list.add(cursor.getString(cursor.getColumnIndex("store_search")));
        }

        cursor.close();
        db.close();
        return list;
    }

    /**
     * Returns only the names of cached stores whose name contains the search text. An empty search
     * returns an empty list without querying.
     */
    @Override
    public List<String> queryStoreNameBySearch(String search)
    {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(search)) {
            search = StringUtils.getSpecialCharacter(search);
            // The term is written into the SQL text instead of being bound, after passing through
            // StringUtils.getSpecialCharacter. The clause declares '/' as the LIKE escape
            // character. Example: "ab" becomes store_name LIKE '%ab%' escape '/'. A null result
            // from the helper becomes "", which matches every name.
            String selection = "store_name LIKE" + " '%" + (search == null ? "" : search) + "%' escape '/'";
            L.i("queryStoreNameBySearch_sql", selection);
            SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
            Cursor cursor = db.query("store_list_v3", null, selection, null, null, null, null, null);
            while (cursor.moveToNext()) {
                list.add(cursor.getString(cursor.getColumnIndex("store_name")));
            }

            cursor.close();
            db.close();
        }
        return list;
    }

    /**
     * Substring search on store_name that returns full store beans. There is no emptiness check,
     * so an empty or null term becomes '%%' and returns every cached store.
     */
    @Override
    public List<IStoreList> queryStoreSearch(String search)
    {
        List<IStoreList> list = new ArrayList<>();
        search = StringUtils.getSpecialCharacter(search);
        String selection = "store_name LIKE"  + " '%" + (search == null ? "" : search) + "%' escape '/' ";
        L.i("queryStoreSearch_sql",selection);
        SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
        Cursor cursor = db.query("store_list_v3",null,selection,null,null,null,null,null);
        while(cursor.moveToNext()){
            IStoreList iStoreList = new CStoreList();
            iStoreList.setStoreId(cursor.getString(cursor.getColumnIndex("store_id")));
            iStoreList.setStoreName(cursor.getString(cursor.getColumnIndex("store_name")));
            iStoreList.setSortLetter(cursor.getString(cursor.getColumnIndex("sort_letter")));
            iStoreList.setStoreCode(cursor.getString(cursor.getColumnIndex("store_code")));
            iStoreList.setProv(cursor.getString(cursor.getColumnIndex("prov")));
            iStoreList.setCity(cursor.getString(cursor.getColumnIndex("city")));
            iStoreList.setArea(cursor.getString(cursor.getColumnIndex("area")));
            iStoreList.setShopowner(cursor.getString(cursor.getColumnIndex("shopowner")));
            iStoreList.setShopownerPhone(cursor.getString(cursor.getColumnIndex("shopowner_phone")));
            iStoreList.setStorePhone(cursor.getString(cursor.getColumnIndex("store_phone")));
            iStoreList.setStoreRemarks(cursor.getString(cursor.getColumnIndex("store_remarks")));
            iStoreList.setAddress(cursor.getString(cursor.getColumnIndex("store_detailed_addr")));
            iStoreList.setMeasure(cursor.getString(cursor.getColumnIndex("measure")));
            iStoreList.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));
            iStoreList.setLastupTime(cursor.getString(cursor.getColumnIndex("last_uptime")));
            iStoreList.setStorePicture(cursor.getString(cursor.getColumnIndex("store_picture")));
            list.add(iStoreList);
        }

        cursor.close();
        db.close();
        return list;
    }

    /**
     * Returns one store by id, or every cached store sorted by sort_letter when the id is blank.
     * This reader also fills branch code, user fields and the collect flag.
     */
    @Override
    public List<IStoreList> queryStoreList(String storeID)
    {
        String selection = isStringEmpty(storeID) ? null : "store_id = ?";
        String[] selectionArgs = isStringEmpty(storeID) ? null : new String[]{storeID};
        String oederBy = "sort_letter ASC";
        SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
        Cursor cursor = db.query("store_list_v3",null,selection,selectionArgs,null,null,oederBy,null);
        List<IStoreList> list = new ArrayList<>();
        while(cursor.moveToNext()){
            IStoreList iStoreList = new CStoreList();
            iStoreList.setStoreId(cursor.getString(cursor.getColumnIndex("store_id")));
            iStoreList.setStoreName(cursor.getString(cursor.getColumnIndex("store_name")));
            iStoreList.setSortLetter(cursor.getString(cursor.getColumnIndex("sort_letter")));
            iStoreList.setStorePicture(cursor.getString(cursor.getColumnIndex("store_picture")));
            iStoreList.setStoreCode(cursor.getString(cursor.getColumnIndex("store_code")));
            iStoreList.setProv(cursor.getString(cursor.getColumnIndex("prov")));
            iStoreList.setCity(cursor.getString(cursor.getColumnIndex("city")));
            iStoreList.setArea(cursor.getString(cursor.getColumnIndex("area")));
            iStoreList.setShopowner(cursor.getString(cursor.getColumnIndex("shopowner")));
            iStoreList.setShopownerPhone(cursor.getString(cursor.getColumnIndex("shopowner_phone")));
            iStoreList.setStorePhone(cursor.getString(cursor.getColumnIndex("store_phone")));
            iStoreList.setStoreRemarks(cursor.getString(cursor.getColumnIndex("store_remarks")));
            iStoreList.setAddress(cursor.getString(cursor.getColumnIndex("store_detailed_addr")));
            iStoreList.setMeasure(cursor.getString(cursor.getColumnIndex("measure")));
            iStoreList.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));
            iStoreList.setLastupTime(cursor.getString(cursor.getColumnIndex("last_uptime")));
            iStoreList.setBranchCode(cursor.getString(cursor.getColumnIndex("branch_code")));
            iStoreList.setUserID(cursor.getString(cursor.getColumnIndex("user_id")));
            iStoreList.setUserName(cursor.getString(cursor.getColumnIndex("username")));
            // A store counts as collected only when store_collect reads as "1". Null, empty and
            // "0" all give false.
            iStoreList.setIsCollect(!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("store_collect"))) && cursor.getString(cursor.getColumnIndex("store_collect")).equals("1"));
            list.add(iStoreList);
        }

        cursor.close();
        db.close();
        return list;
    }

    /**
     * Same mapping as queryStoreList(storeID) but over store_list_haspermission_v1, without the
     * user fields.
     */
    @Override
    public List<IStoreList> queryStoreListHasPermission(String storeID)
    {
        String selection = isStringEmpty(storeID) ? null : "store_id = ?";
        String[] selectionArgs = isStringEmpty(storeID) ? null : new String[]{storeID};
        String oederBy = "sort_letter ASC";
        SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
        Cursor cursor = db.query("store_list_haspermission_v1",null,selection,selectionArgs,null,null,oederBy,null);
        List<IStoreList> list = new ArrayList<>();
        while(cursor.moveToNext()){
            IStoreList iStoreList = new CStoreList();
            iStoreList.setStoreId(cursor.getString(cursor.getColumnIndex("store_id")));
            iStoreList.setStoreName(cursor.getString(cursor.getColumnIndex("store_name")));
            iStoreList.setSortLetter(cursor.getString(cursor.getColumnIndex("sort_letter")));
            iStoreList.setStorePicture(cursor.getString(cursor.getColumnIndex("store_picture")));
            iStoreList.setStoreCode(cursor.getString(cursor.getColumnIndex("store_code")));
            iStoreList.setProv(cursor.getString(cursor.getColumnIndex("prov")));
            iStoreList.setCity(cursor.getString(cursor.getColumnIndex("city")));
            iStoreList.setArea(cursor.getString(cursor.getColumnIndex("area")));
            iStoreList.setShopowner(cursor.getString(cursor.getColumnIndex("shopowner")));
            iStoreList.setShopownerPhone(cursor.getString(cursor.getColumnIndex("shopowner_phone")));
            iStoreList.setStorePhone(cursor.getString(cursor.getColumnIndex("store_phone")));
            iStoreList.setStoreRemarks(cursor.getString(cursor.getColumnIndex("store_remarks")));
            iStoreList.setAddress(cursor.getString(cursor.getColumnIndex("store_detailed_addr")));
            iStoreList.setMeasure(cursor.getString(cursor.getColumnIndex("measure")));
            iStoreList.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));
            iStoreList.setLastupTime(cursor.getString(cursor.getColumnIndex("last_uptime")));
            iStoreList.setBranchCode(cursor.getString(cursor.getColumnIndex("branch_code")));
            iStoreList.setIsCollect(!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("store_collect"))) && cursor.getString(cursor.getColumnIndex("store_collect")).equals("1"));
            list.add(iStoreList);
        }

        cursor.close();
        db.close();
        return list;
    }

    /**
     * Rebuilds the face store table and its device table in one transaction. Stores are written
     * first, then device_face_list is cleared and refilled from each store's stores list.
     */
    @Override
    public void replaceFaceStoreList(List<FaceDeviceStoreEntity.FaceStoreBean> list) {
        SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
        db.beginTransaction();
        db.delete("store_face_list", null, null);
        // With a null or empty list only store_face_list is cleared. device_face_list keeps its
        // previous rows, because it is cleared only in the other branch.
        if(isListEmpty(list)){
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }else {

            for(FaceDeviceStoreEntity.FaceStoreBean iStoreList : list){
                if(isStringEmpty(iStoreList.store_id))
                    continue;

                ContentValues values = new ContentValues();
                values.put("store_id",iStoreList.store_id);
                values.put("store_name",iStoreList.store_name);
                db.replace("store_face_list", null, values);
            }
            db.delete("device_face_list", null, null);

            for(FaceDeviceStoreEntity.FaceStoreBean iStoreList : list){
                if(isStringEmpty(iStoreList.store_id))
                    continue;

                if (iStoreList.stores != null && iStoreList.stores.size()>0)
                {
                    for (FaceDeviceStoreEntity.FaceDeviceBean device:iStoreList.stores)
                    {

                        // A device is skipped if any of these five fields is empty. group_id and
                        // group_type may be empty and are stored as given.
                        if(TextUtils.isEmpty(device.store_id)
                                || TextUtils.isEmpty(device.device_auto_id)
                                || TextUtils.isEmpty(device.device_id)
                                || TextUtils.isEmpty(device.getChannel_id())
                                || TextUtils.isEmpty(device.alias)
                        )continue;

                        ContentValues values = new ContentValues();
                        values.put("store_id",device.store_id);
                        values.put("alias",device.alias);
                        values.put("device_auto_id",device.device_auto_id);
                        values.put("device_id",device.device_id);
                        values.put("channel_id",device.getChannel_id());
                        values.put("group_id",device.group_id);
                        values.put("group_type",device.group_type);
                        db.replace("device_face_list", null, values);
                    }
                }
            }


            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Returns face stores with their devices, optionally only the devices of one group_type. A
     * store is dropped when no device matches, so the list holds only stores with at least one
     * device. The device query runs once per store on the same connection.
     */
    @Override
    public List<FaceDeviceStoreEntity.FaceStoreBean> deliveryFaceDBStoreListByGroupType(String grouptype) {
        SQLiteDatabase db = mSqliteDBOpenHelper.getReadableDatabase();

        Cursor cursor = db.query("store_face_list",null,null,null,null,null,null,null);
        List<FaceDeviceStoreEntity.FaceStoreBean> list = new ArrayList<>();
        while(cursor.moveToNext()){
            FaceDeviceStoreEntity.FaceStoreBean iStoreList = new FaceDeviceStoreEntity.FaceStoreBean();
            iStoreList.store_id = cursor.getString(cursor.getColumnIndex("store_id"));
            iStoreList.store_name = cursor.getString(cursor.getColumnIndex("store_name"));
            ArrayList<FaceDeviceStoreEntity.FaceDeviceBean> devices = new ArrayList<>();

            if (!TextUtils.isEmpty(iStoreList.store_id))
            {
                String selectiond = "store_id = ?";
                String[] selectiondArgs = new String[]{iStoreList.store_id};
                // An empty group type leaves just the store_id filter, so all devices of each
                // store are returned.
                if (!TextUtils.isEmpty(grouptype))
                {
                    selectiond += " AND group_type = ?";
                    selectiondArgs = new String[]{iStoreList.store_id, grouptype};
                }
                Cursor cursord = db.query("device_face_list",null,selectiond,selectiondArgs,null,null,null,null);
                while (cursord.moveToNext())
                {
                    FaceDeviceStoreEntity.FaceDeviceBean device = new FaceDeviceStoreEntity.FaceDeviceBean();
                    device.store_id = cursord.getString(cursord.getColumnIndex("store_id"));
                    device.alias = cursord.getString(cursord.getColumnIndex("alias"));
                    device.device_auto_id = cursord.getString(cursord.getColumnIndex("device_auto_id"));
                    device.device_id = cursord.getString(cursord.getColumnIndex("device_id"));
                    device.setChannel_id(cursord.getString(cursord.getColumnIndex("channel_id")));
                    device.group_id = cursord.getString(cursord.getColumnIndex("group_id"));
                    device.group_type = cursord.getString(cursord.getColumnIndex("group_type"));
                    devices.add(device);
                }
                cursord.close();
                iStoreList.stores = devices;
                if (!devices.isEmpty())
                {
                    list.add(iStoreList);
                }
            }
        }

        cursor.close();
        db.close();
        return list;
    }

    /**
     * Like deliveryFaceDBStoreListByGroupType but filters devices by group_id. An empty groupid
     * fails the outer check, so no store is added and the result is an empty list. A blank storeID
     * returns all face stores before device filtering.
     */
    @Override
    public List<FaceDeviceStoreEntity.FaceStoreBean> queryFaceStoreList(String storeID,@NonNull String groupid) {
        String selection = isStringEmpty(storeID) ? null : "store_id = ?";
        String[] selectionArgs = isStringEmpty(storeID) ? null : new String[]{storeID};
        SQLiteDatabase db = mSqliteDBOpenHelper.getReadableDatabase();
        Cursor cursor = db.query("store_face_list",null,selection,selectionArgs,null,null,null,null);
        List<FaceDeviceStoreEntity.FaceStoreBean> list = new ArrayList<>();
        while(cursor.moveToNext()){
            FaceDeviceStoreEntity.FaceStoreBean iStoreList = new FaceDeviceStoreEntity.FaceStoreBean();
            iStoreList.store_id = cursor.getString(cursor.getColumnIndex("store_id"));
            iStoreList.store_name = cursor.getString(cursor.getColumnIndex("store_name"));
            ArrayList<FaceDeviceStoreEntity.FaceDeviceBean> devices = new ArrayList<>();

            if (!TextUtils.isEmpty(iStoreList.store_id) && !TextUtils.isEmpty(groupid))
            {
                String selectiond = "store_id = ?";
                String[] selectiondArgs = new String[]{iStoreList.store_id};
                if (!TextUtils.isEmpty(groupid))
                {
                    selectiond += " AND group_id = ?";
                    selectiondArgs = new String[]{iStoreList.store_id, groupid};
                }
                Cursor cursord = db.query("device_face_list",null,selectiond,selectiondArgs,null,null,null,null);
                while (cursord.moveToNext())
                {
                    FaceDeviceStoreEntity.FaceDeviceBean device = new FaceDeviceStoreEntity.FaceDeviceBean();
                    device.store_id = cursord.getString(cursord.getColumnIndex("store_id"));
                    device.alias = cursord.getString(cursord.getColumnIndex("alias"));
                    device.device_auto_id = cursord.getString(cursord.getColumnIndex("device_auto_id"));
                    device.device_id = cursord.getString(cursord.getColumnIndex("device_id"));
                    device.setChannel_id(cursord.getString(cursord.getColumnIndex("channel_id")));
                    device.group_id = cursord.getString(cursord.getColumnIndex("group_id"));
                    device.group_type = cursord.getString(cursord.getColumnIndex("group_type"));
                    devices.add(device);
                }
                cursord.close();
                iStoreList.stores = devices;
                if (!devices.isEmpty())
                {
                    list.add(iStoreList);
                }
            }
        }

        cursor.close();
        db.close();
        return list;
    }

    /**
     * Returns face stores with all their devices. Unlike the filtered readers, a store with no
     * device rows is still listed with an empty device list. Only stores with an empty id are
     * dropped.
     */
    @Override
    public List<FaceDeviceStoreEntity.FaceStoreBean> queryFaceStoreList(String storeID) {

        String selection = isStringEmpty(storeID) ? null : "store_id = ?";
        String[] selectionArgs = isStringEmpty(storeID) ? null : new String[]{storeID};
        SQLiteDatabase db = mSqliteDBOpenHelper.getReadableDatabase();
        Cursor cursor = db.query("store_face_list",null,selection,selectionArgs,null,null,null,null);
        List<FaceDeviceStoreEntity.FaceStoreBean> list = new ArrayList<>();
        while(cursor.moveToNext()){
            FaceDeviceStoreEntity.FaceStoreBean iStoreList = new FaceDeviceStoreEntity.FaceStoreBean();
            iStoreList.store_id = cursor.getString(cursor.getColumnIndex("store_id"));
            iStoreList.store_name = cursor.getString(cursor.getColumnIndex("store_name"));
            ArrayList<FaceDeviceStoreEntity.FaceDeviceBean> devices = new ArrayList<>();

            if (!TextUtils.isEmpty(iStoreList.store_id))
            {
                String selectiond = "store_id = ?";
                Cursor cursord = db.query("device_face_list",null,selectiond,new String[]{iStoreList.store_id},null,null,null,null);
                while (cursord.moveToNext())
                {
                    FaceDeviceStoreEntity.FaceDeviceBean device = new FaceDeviceStoreEntity.FaceDeviceBean();
                    device.store_id = cursord.getString(cursord.getColumnIndex("store_id"));
                    device.alias = cursord.getString(cursord.getColumnIndex("alias"));
                    device.device_auto_id = cursord.getString(cursord.getColumnIndex("device_auto_id"));
                    device.device_id = cursord.getString(cursord.getColumnIndex("device_id"));
                    device.setChannel_id(cursord.getString(cursord.getColumnIndex("channel_id")));
                    device.group_id = cursord.getString(cursord.getColumnIndex("group_id"));
                    device.group_type = cursord.getString(cursord.getColumnIndex("group_type"));
                    devices.add(device);
                }
                cursord.close();
                iStoreList.stores = devices;
                list.add(iStoreList);
            }
        }

        cursor.close();
        db.close();
        return list;
    }

    /**
     * Returns all cached stores keyed by store_id. If two rows share an id, the one read later
     * replaces the earlier one in the map.
     */
    @Override
    public Map<String, IStoreList> queryStoreList()
    {
        SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
        Cursor cursor = db.query("store_list_v3",null,null,null,null,null,null,null);
        Map<String,IStoreList> map = new HashMap<>();
        while(cursor.moveToNext()){
            IStoreList iStoreList = new CStoreList();
            String storeId = cursor.getString(cursor.getColumnIndex("store_id"));
            iStoreList.setStoreId(storeId);
            iStoreList.setStoreName(cursor.getString(cursor.getColumnIndex("store_name")));
            iStoreList.setSortLetter(cursor.getString(cursor.getColumnIndex("sort_letter")));
            iStoreList.setStoreCode(cursor.getString(cursor.getColumnIndex("store_code")));
            iStoreList.setProv(cursor.getString(cursor.getColumnIndex("prov")));
            iStoreList.setCity(cursor.getString(cursor.getColumnIndex("city")));
            iStoreList.setArea(cursor.getString(cursor.getColumnIndex("area")));
            iStoreList.setShopowner(cursor.getString(cursor.getColumnIndex("shopowner")));
            iStoreList.setShopownerPhone(cursor.getString(cursor.getColumnIndex("shopowner_phone")));
            iStoreList.setStorePhone(cursor.getString(cursor.getColumnIndex("store_phone")));
            iStoreList.setStoreRemarks(cursor.getString(cursor.getColumnIndex("store_remarks")));
            iStoreList.setAddress(cursor.getString(cursor.getColumnIndex("store_detailed_addr")));
            iStoreList.setMeasure(cursor.getString(cursor.getColumnIndex("measure")));
            iStoreList.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));
            iStoreList.setLastupTime(cursor.getString(cursor.getColumnIndex("last_uptime")));
            iStoreList.setStorePicture(cursor.getString(cursor.getColumnIndex("store_picture")));
            map.put(storeId,iStoreList);
        }

        cursor.close();
        db.close();
        return map;
    }

    /**
     * Returns two counts: all rows in store_list_v3, and the number of distinct stores that have
     * at least one camera with status 1 in store_camera_v. Example: 5 stores, where two have an
     * online camera, gives {5, 2}.
     */
    @Override
    public int[] queryStoreList(boolean isVisibility)
    {
        SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
        Cursor cursor = db.query("store_list_v3",null,null,null,null,null,null,null);
        int result_size = cursor.getCount();
        cursor.close();

        String table_res = "store_list_v3";
        String table_dst = "store_camera_v";
        String id_res = table_res + ".store_id";
        String id_dst = table_dst + ".store_id";
        String status_res = table_dst + ".status";
        // The inner join keeps one row per online camera. GROUP BY temp.store_id then collapses
        // these to one row per store, so getCount counts stores, not cameras.
        String sqlite = "SELECT temp.* FROM (SELECT * FROM " + table_res + " INNER JOIN " + table_dst + " ON " + id_res + " = " + id_dst + " WHERE " + status_res + " = 1) AS temp GROUP BY temp.store_id";
        cursor = db.rawQuery(sqlite,null);
        int result_open = cursor.getCount();

        cursor.close();
        db.close();

        return new int[]{result_size,result_open};
    }

    /**
     * True when store_camera_v holds any row for the device, whatever its status. A blank id gives
     * false without opening the database.
     */
    @Override
    public boolean queryStoreCamera(String deviceAutoID)
    {
        boolean isTrue = false;
        if(!isStringEmpty(deviceAutoID)){
            String selection = "device_auto_id = ?";
            SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
            Cursor cursor = db.query("store_camera_v",null,selection,new String[]{deviceAutoID},null,null,null,null);
            isTrue = cursor.moveToFirst();
            cursor.close();
            db.close();
        }

        return isTrue;
    }

    /**
     * Stores in one city, sorted by sort_letter. A blank cityID removes the filter and returns
     * every store.
     */
    @Override
    public List<IStoreList> queryStoreListByCityID(String cityID)
    {
        List<IStoreList> list = new ArrayList<>();
        String selection = isStringEmpty(cityID) ? null : "city = ?";
        String[] selectionArgs = isStringEmpty(cityID) ? null : new String[]{cityID};
        String oederBy = "sort_letter ASC";


        SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
        Cursor cursor = db.query("store_list_v3",null,selection,selectionArgs,null,null,oederBy,null);
        while(cursor.moveToNext()){
            IStoreList iStoreList = new CStoreList();
            iStoreList.setStoreId(cursor.getString(cursor.getColumnIndex("store_id")));
            iStoreList.setStoreName(cursor.getString(cursor.getColumnIndex("store_name")));
            iStoreList.setSortLetter(cursor.getString(cursor.getColumnIndex("sort_letter")));
            iStoreList.setStoreCode(cursor.getString(cursor.getColumnIndex("store_code")));
            iStoreList.setProv(cursor.getString(cursor.getColumnIndex("prov")));
            iStoreList.setCity(cursor.getString(cursor.getColumnIndex("city")));
            iStoreList.setArea(cursor.getString(cursor.getColumnIndex("area")));
            iStoreList.setShopowner(cursor.getString(cursor.getColumnIndex("shopowner")));
            iStoreList.setShopownerPhone(cursor.getString(cursor.getColumnIndex("shopowner_phone")));
            iStoreList.setStorePhone(cursor.getString(cursor.getColumnIndex("store_phone")));
            iStoreList.setStoreRemarks(cursor.getString(cursor.getColumnIndex("store_remarks")));
            iStoreList.setAddress(cursor.getString(cursor.getColumnIndex("store_detailed_addr")));
            iStoreList.setMeasure(cursor.getString(cursor.getColumnIndex("measure")));
            iStoreList.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));
            iStoreList.setLastupTime(cursor.getString(cursor.getColumnIndex("last_uptime")));
            iStoreList.setStorePicture(cursor.getString(cursor.getColumnIndex("store_picture")));
            list.add(iStoreList);
        }

        cursor.close();
        db.close();
        return list;
    }

    /**
     * Collected stores, sorted by sort_letter. This matches rows written by updateStoreList ("1")
     * and updateStoreCollect (the int 1).
     */
    @Override
    public List<IStoreList> queryStoreListByCollect()
    {
        List<IStoreList> list = new ArrayList<>();
        String oederBy = "sort_letter ASC";
        String selection = "store_collect = 1";


        SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
        Cursor cursor = db.query("store_list_v3",null,selection,null,null,null,oederBy,null);
        while(cursor.moveToNext()){
            IStoreList iStoreList = new CStoreList();
            iStoreList.setStoreId(cursor.getString(cursor.getColumnIndex("store_id")));
            iStoreList.setStoreName(cursor.getString(cursor.getColumnIndex("store_name")));
            iStoreList.setSortLetter(cursor.getString(cursor.getColumnIndex("sort_letter")));
            iStoreList.setStoreCode(cursor.getString(cursor.getColumnIndex("store_code")));
            iStoreList.setProv(cursor.getString(cursor.getColumnIndex("prov")));
            iStoreList.setCity(cursor.getString(cursor.getColumnIndex("city")));
            iStoreList.setArea(cursor.getString(cursor.getColumnIndex("area")));
            iStoreList.setShopowner(cursor.getString(cursor.getColumnIndex("shopowner")));
            iStoreList.setShopownerPhone(cursor.getString(cursor.getColumnIndex("shopowner_phone")));
            iStoreList.setStorePhone(cursor.getString(cursor.getColumnIndex("store_phone")));
            iStoreList.setStoreRemarks(cursor.getString(cursor.getColumnIndex("store_remarks")));
            iStoreList.setAddress(cursor.getString(cursor.getColumnIndex("store_detailed_addr")));
            iStoreList.setMeasure(cursor.getString(cursor.getColumnIndex("measure")));
            iStoreList.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));
            iStoreList.setLastupTime(cursor.getString(cursor.getColumnIndex("last_uptime")));
            iStoreList.setStorePicture(cursor.getString(cursor.getColumnIndex("store_picture")));
            iStoreList.setBranchCode(cursor.getString(cursor.getColumnIndex("branch_code")));
            iStoreList.setIsCollect(!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("store_collect"))) && cursor.getString(cursor.getColumnIndex("store_collect")).equals("1"));
            list.add(iStoreList);
        }

        cursor.close();
        db.close();
        return list;
    }

    /**
     * Loads the stores named in a comma-separated id list in one query. A null, blank or all-comma
     * input returns an empty list without opening the database. The rows come back in table order,
     * not input order.
     */
    @Override
    public List<IStoreList> queryStoreListForProperty(String storeIDS)
    {
        List<IStoreList> list;
        if(isStringEmpty(storeIDS)){
            list = new ArrayList<>();
        }else {
            // Example: "A,B" splits to {"A", "B"}. ",,," splits to a zero-length array, because
            // split drops trailing empty strings, and isArrayEmpty catches that.
            String []store_array = storeIDS.split(",");
            if(isArrayEmpty(store_array)){
                list = new ArrayList<>();
            }else {
                StringBuilder stringBuilder = new StringBuilder();
                for(String string : store_array){
                    stringBuilder.append(" OR ").append("store_id = ?");
                }
                SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
                // One "store_id = ?" is appended per element and the leading " OR " removed.
                // Example: two ids give "store_id = ? OR store_id = ?", with the split array bound
                // directly as the arguments.
                String selection = stringBuilder.toString().replaceFirst(" OR ", "");

                Cursor cursor = db.query("store_list_v3",null,selection,store_array,null,null,null,null);
                list = new ArrayList<>();
                while(cursor.moveToNext()){
                    IStoreList iStoreList = new CStoreList();
                    String storeID = cursor.getString(cursor.getColumnIndex("store_id"));
                    iStoreList.setStoreId(storeID);
                    iStoreList.setStoreName(cursor.getString(cursor.getColumnIndex("store_name")));
                    iStoreList.setSortLetter(cursor.getString(cursor.getColumnIndex("sort_letter")));
                    iStoreList.setStoreCode(cursor.getString(cursor.getColumnIndex("store_code")));
                    iStoreList.setProv(cursor.getString(cursor.getColumnIndex("prov")));
                    iStoreList.setCity(cursor.getString(cursor.getColumnIndex("city")));
                    iStoreList.setArea(cursor.getString(cursor.getColumnIndex("area")));
                    iStoreList.setShopowner(cursor.getString(cursor.getColumnIndex("shopowner")));
                    iStoreList.setShopownerPhone(cursor.getString(cursor.getColumnIndex("shopowner_phone")));
                    iStoreList.setStorePhone(cursor.getString(cursor.getColumnIndex("store_phone")));
                    iStoreList.setStoreRemarks(cursor.getString(cursor.getColumnIndex("store_remarks")));
                    iStoreList.setAddress(cursor.getString(cursor.getColumnIndex("store_detailed_addr")));
                    iStoreList.setMeasure(cursor.getString(cursor.getColumnIndex("measure")));
                    iStoreList.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));
                    iStoreList.setLastupTime(cursor.getString(cursor.getColumnIndex("last_uptime")));
                    iStoreList.setStorePicture(cursor.getString(cursor.getColumnIndex("store_picture")));
                    list.add(iStoreList);
                }

                cursor.close();
                db.close();
            }
        }

        return list;
    }

    /**
     * Same store lookup as queryStoreListForProperty. For each store it also runs a join that
     * attaches the properties of that store's channels whose device_flag is 0, on the same
     * connection.
     */
    public List<IStoreList> queryStoreListForProperty_old(String storeIDS)
    {
        List<IStoreList> list;
        if(isStringEmpty(storeIDS)){
            list = new ArrayList<>();
        }else {
            String []store_array = storeIDS.split(",");
            if(isArrayEmpty(store_array)){
                list = new ArrayList<>();
            }else {
                StringBuilder stringBuilder = new StringBuilder();
                for(String string : store_array){
                    stringBuilder.append(" OR ").append("store_id = ?");
                }
                SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
                String selection = stringBuilder.toString().replaceFirst(" OR ", "");

                Cursor cursor = db.query("store_list_v3",null,selection,store_array,null,null,null,null);
                list = new ArrayList<>();
                while(cursor.moveToNext()){
                    IStoreList iStoreList = new CStoreList();
                    String storeID = cursor.getString(cursor.getColumnIndex("store_id"));
                    iStoreList.setStoreId(storeID);
                    iStoreList.setStoreName(cursor.getString(cursor.getColumnIndex("store_name")));
                    iStoreList.setSortLetter(cursor.getString(cursor.getColumnIndex("sort_letter")));
                    iStoreList.setStoreCode(cursor.getString(cursor.getColumnIndex("store_code")));
                    iStoreList.setProv(cursor.getString(cursor.getColumnIndex("prov")));
                    iStoreList.setCity(cursor.getString(cursor.getColumnIndex("city")));
                    iStoreList.setArea(cursor.getString(cursor.getColumnIndex("area")));
                    iStoreList.setShopowner(cursor.getString(cursor.getColumnIndex("shopowner")));
                    iStoreList.setShopownerPhone(cursor.getString(cursor.getColumnIndex("shopowner_phone")));
                    iStoreList.setStorePhone(cursor.getString(cursor.getColumnIndex("store_phone")));
                    iStoreList.setStoreRemarks(cursor.getString(cursor.getColumnIndex("store_remarks")));
                    iStoreList.setAddress(cursor.getString(cursor.getColumnIndex("store_detailed_addr")));
                    iStoreList.setMeasure(cursor.getString(cursor.getColumnIndex("measure")));
                    iStoreList.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));
                    iStoreList.setLastupTime(cursor.getString(cursor.getColumnIndex("last_uptime")));
                    iStoreList.setStorePicture(cursor.getString(cursor.getColumnIndex("store_picture")));
                    //查询属性
                    String table_res = "store_channel_v8";
                    String table_dst = "store_device_v4";
                    String device_res = table_res + ".device_auto_id";
                    String device_dst = table_dst + ".device_auto_id";
                    String store_dst = table_dst + ".store_id";
                    String channel_flag = table_res + ".device_flag";
                    // The join goes from channels to devices on device_auto_id and keeps devices
                    // mapped to the store by store_device_v4. Only channel columns are selected,
                    // so the property fields come from store_channel_v8.
                    String sqlite = "SELECT " + table_res + ".* FROM " + table_res + " INNER JOIN " + table_dst + " ON " + device_res + " = " + device_dst + " WHERE " + store_dst + " = ? AND " + channel_flag + " = 0";
                    Cursor cursor2 = db.rawQuery(sqlite,toArgs(storeID));
                    while(cursor2.moveToNext()){
                        IStoreProperty iStoreProperty = new CStoreProperty();
                        iStoreProperty.setPropertyId(cursor2.getString(cursor2.getColumnIndex("property_id")));
                        iStoreProperty.setPropertyName(cursor2.getString(cursor2.getColumnIndex("property_name")));
                        iStoreProperty.setLastUpTime(cursor2.getString(cursor2.getColumnIndex("last_uptime")));
                        iStoreProperty.setDeviceID(cursor2.getString(cursor2.getColumnIndex("device_auto_id")));
                        iStoreProperty.setAlias(cursor2.getString(cursor2.getColumnIndex("alias")));
                        iStoreProperty.setChannelID(cursor2.getString(cursor2.getColumnIndex("channel_id")));
                        iStoreList.addPropertyList(iStoreProperty);
                    }

                    cursor2.close();
                    list.add(iStoreList);
                }

                cursor.close();
                db.close();
            }
        }

        return list;
    }

    /**
     * Sets the collect flag of one store to the given int. queryStoreListByCollect and the collect
     * filters match 1. A blank id writes nothing.
     */
    @Override
    public void updateStoreCollect(String storeID, int collectState)
    {
        if(!isStringEmpty(storeID)){
            SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
            String whereClause = "store_id = ?";
            ContentValues values = new ContentValues();
            values.put("store_collect",collectState);
            db.update("store_list_v3",values,whereClause,new String[]{storeID});
            db.close();
        }
    }

    /**
     * Returns the store only when it exists and is marked collected. Otherwise, or for a blank id,
     * the result is null.
     */
    @Override
    public IStoreList queryStoreCollectByStoreID(String storeID) {
        IStoreList iStoreList = null;
        if (!isStringEmpty(storeID)) {
            String selection = "store_id = ? AND store_collect = 1";
            SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
            Cursor cursor = db.query("store_list_v3", null, selection, new String[]{storeID}, null, null, null, null);
            if (cursor.moveToNext()) {
                iStoreList = new CStoreList();
                iStoreList.setStoreId(cursor.getString(cursor.getColumnIndex("store_id")));
                iStoreList.setStoreName(cursor.getString(cursor.getColumnIndex("store_name")));
                iStoreList.setSortLetter(cursor.getString(cursor.getColumnIndex("sort_letter")));
                iStoreList.setStoreCode(cursor.getString(cursor.getColumnIndex("store_code")));
                iStoreList.setProv(cursor.getString(cursor.getColumnIndex("prov")));
                iStoreList.setCity(cursor.getString(cursor.getColumnIndex("city")));
                iStoreList.setArea(cursor.getString(cursor.getColumnIndex("area")));
                iStoreList.setShopowner(cursor.getString(cursor.getColumnIndex("shopowner")));
                iStoreList.setShopownerPhone(cursor.getString(cursor.getColumnIndex("shopowner_phone")));
                iStoreList.setStorePhone(cursor.getString(cursor.getColumnIndex("store_phone")));
                iStoreList.setStoreRemarks(cursor.getString(cursor.getColumnIndex("store_remarks")));
                iStoreList.setAddress(cursor.getString(cursor.getColumnIndex("store_detailed_addr")));
                iStoreList.setMeasure(cursor.getString(cursor.getColumnIndex("measure")));
                iStoreList.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));
                iStoreList.setLastupTime(cursor.getString(cursor.getColumnIndex("last_uptime")));
                iStoreList.setStorePicture(cursor.getString(cursor.getColumnIndex("store_picture")));
            }

            cursor.close();
            db.close();
        }

        return iStoreList;
    }

    /**
     * Returns every cached channel without store information. Online is true only when
     * channel_online is "1".
     */
    @Override
    public List<IStoreChannel> queryStoreChannel()
    {
        List<IStoreChannel> list = new ArrayList<>();
        SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
        Cursor cursor = db.query("store_channel_v8",null,null,null,null,null,null,null);
        while(cursor.moveToNext()){
            IStoreChannel iStoreChannel = new IStoreChannel();
            iStoreChannel.setDeviceAutoId(cursor.getString(cursor.getColumnIndex("device_auto_id")));
            iStoreChannel.setOnLine("1".equals(cursor.getString(cursor.getColumnIndex("channel_online"))));
            iStoreChannel.setOffLineTime(cursor.getString(cursor.getColumnIndex("offline_time")));
            iStoreChannel.setPropertyId(cursor.getString(cursor.getColumnIndex("property_id")));
            iStoreChannel.setPropertyName(cursor.getString(cursor.getColumnIndex("property_name")));
            iStoreChannel.setUpLoadRate(cursor.getString(cursor.getColumnIndex("upload_rate")));
            iStoreChannel.setDevicePicUrl(cursor.getString(cursor.getColumnIndex("device_pic")));
            iStoreChannel.setLastUpTime(cursor.getString(cursor.getColumnIndex("last_uptime")));
            iStoreChannel.setAlias(cursor.getString(cursor.getColumnIndex("alias")));
            iStoreChannel.setDeviceFlag(cursor.getString(cursor.getColumnIndex("device_flag")));
            iStoreChannel.setChannelID(cursor.getString(cursor.getColumnIndex("channel_id")));
            list.add(iStoreChannel);
        }

        cursor.close();
        db.close();
        return list;
    }

    /**
     * Lists channels that belong to cached stores, through the store to device to channel join,
     * with optional online and device_flag filters. Each channel also carries its store's id and
     * name.
     */
    @Override
    public List<IStoreChannel> queryStoreChannelByStore(boolean isOnline,boolean isVirtual)
    {
        List<IStoreChannel> list = new ArrayList<>();
        SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
        db.beginTransaction();
        String sql = "SELECT store_channel_v8.*, store_list_v3.store_id, store_list_v3.store_name,store_device_v4.type" + " FROM (store_list_v3 INNER JOIN store_device_v4 ON store_list_v3.store_id = store_device_v4.store_id) INNER JOIN store_channel_v8 ON store_device_v4.device_auto_id = store_channel_v8.device_auto_id";
        // The two booleans form a bit mask: online adds 1 and virtual adds 2. Example: both true
        // gives 3, which applies both conditions. Neither gives 0 and no WHERE clause.
        int flag = 0;
        if(isOnline){
            flag = 1;
        }
        if(isVirtual){
            flag = flag + 2;
        }
        switch (flag){
            case 1:
                sql = sql + " WHERE store_channel_v8.channel_online = 1";
                break;
            case 2:
                sql = sql + " WHERE store_channel_v8.device_flag = 0";
                break;
            case 3:
                sql = sql + " WHERE store_channel_v8.device_flag = 0 AND store_channel_v8.channel_online = 1";
                break;
        }
        Cursor cursor  = db.rawQuery(sql,null);
        while(cursor.moveToNext()){
            IStoreChannel iStoreChannel = new IStoreChannel();
            iStoreChannel.setDeviceAutoId(cursor.getString(cursor.getColumnIndex("device_auto_id")));
            iStoreChannel.setPropertyId(cursor.getString(cursor.getColumnIndex("property_id")));
            iStoreChannel.setPropertyName(cursor.getString(cursor.getColumnIndex("property_name")));
            iStoreChannel.setUpLoadRate(cursor.getString(cursor.getColumnIndex("upload_rate")));
            iStoreChannel.setDevicePicUrl(cursor.getString(cursor.getColumnIndex("device_pic")));
            iStoreChannel.setLastUpTime(cursor.getString(cursor.getColumnIndex("last_uptime")));
            iStoreChannel.setAlias(cursor.getString(cursor.getColumnIndex("alias")));
            iStoreChannel.setChannelID(cursor.getString(cursor.getColumnIndex("channel_id")));
            iStoreChannel.setStoreId(cursor.getString(cursor.getColumnIndex("store_id")));
            iStoreChannel.setStoreName(cursor.getString(cursor.getColumnIndex("store_name")));
            iStoreChannel.setDeviceFlag(cursor.getString(cursor.getColumnIndex("device_flag")));
            // For devices of type "3" the online flag comes from the channel row. For other types
            // it comes from channel_status_v for that channel. The online filter in the WHERE
            // clause always tests store_channel_v8.channel_online.
            if("3".equals(cursor.getString(cursor.getColumnIndex("type")))){
                iStoreChannel.setOnLine("1".equals(cursor.getString(cursor.getColumnIndex("channel_online"))));
            }else {
                iStoreChannel.setOnLine(queryChannelStatus(db, iStoreChannel.getDeviceAutoId(), iStoreChannel.getChannelID()));
            }
            iStoreChannel.setOffLineTime(cursor.getString(cursor.getColumnIndex("offline_time")));
            list.add(iStoreChannel);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Reads one channel's status from channel_status_v on the caller's open connection, which is
     * left open. False when no row exists or the status is not "1".
     */
    private boolean queryChannelStatus(SQLiteDatabase db, String deviceID, String channelID) {
        String selection = "device_auto_id = ?"
                + " AND channel_id = ?";
        Cursor cursor = db.query("channel_status_v", null,
                selection, toArgs(deviceID, channelID), null, null, null, "1");
        boolean isOnLine = false;
        while (cursor.moveToNext())
        {
            isOnLine = "1".equals(cursor.getString(cursor.getColumnIndex("status")));
        }
        cursor.close();
        return isOnLine;
    }

    /**
     * Lists the channels of one store in two steps. First it collects the store's device ids from
     * store_device_v4, then it loads the channels of those devices. A blank store id returns an
     * empty list without opening the database.
     */
    @Override
    public List<IStoreChannel> queryStoreChannel(String storeID)
    {
        List<IStoreChannel> list = new ArrayList<>();
        if(!isStringEmpty(storeID)) {
            String selection = "store_id = ?";
            String[] storeArgs = new String[]{storeID};
            SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
            db.beginTransaction();
            Cursor cursor = db.query("store_device_v4", null, selection, storeArgs, null, null, null, null);
            StringBuilder stringBuilder = new StringBuilder();
            List<String> deviceAutoIDs = new ArrayList<>();
            while (cursor.moveToNext()) {
                String deviceAutoID = cursor.getString(cursor.getColumnIndex("device_auto_id"));
                stringBuilder.append(" OR ").append("device_auto_id = ?");
                deviceAutoIDs.add(deviceAutoID);
            }

            // Each device adds " OR device_auto_id = ?" and the first " OR " is removed. When the
            // store has no devices the text stays empty and the channel lookup is skipped, so the
            // list stays empty.
            selection = stringBuilder.toString().replaceFirst(" OR ", "");

            if(selection.length() != 0) {
                cursor.close();
                Map<String, String> map_picture = new HashMap<>();
                // Local snapshot paths saved by replaceStoreHistory are loaded once per store into
                // a map keyed by module_key. Each channel then looks up its own path without
                // another query.
                cursor = db.query("device_path_v1", null, "store_id = ?", storeArgs, null, null, null, null);
                while (cursor.moveToNext()) {
                    String key = cursor.getString(cursor.getColumnIndex("module_key"));
                    String value = cursor.getString(cursor.getColumnIndex("store_picture"));
                    map_picture.put(key, value);
                }

                cursor.close();
                // The placeholders in the selection and the toArgs(deviceAutoIDs.toArray())
                // arguments come from the same loop, so their count and order match.
                cursor = db.query("store_channel_v8", null, selection, toArgs(deviceAutoIDs.toArray()), null, null, null, null);
                while (cursor.moveToNext()) {
                    IStoreChannel iStoreChannel = new IStoreChannel();
                    iStoreChannel.setStoreId(storeID);
                    iStoreChannel.setDeviceAutoId(cursor.getString(cursor.getColumnIndex("device_auto_id")));
                    iStoreChannel.setChannelID(cursor.getString(cursor.getColumnIndex("channel_id")));
                    iStoreChannel.setOnLine("1".equals(cursor.getString(cursor.getColumnIndex("channel_online"))));
                    iStoreChannel.setOffLineTime(cursor.getString(cursor.getColumnIndex("offline_time")));
                    iStoreChannel.setPropertyId(cursor.getString(cursor.getColumnIndex("property_id")));
                    iStoreChannel.setPropertyName(cursor.getString(cursor.getColumnIndex("property_name")));
                    iStoreChannel.setUpLoadRate(cursor.getString(cursor.getColumnIndex("upload_rate")));
                    iStoreChannel.setDevicePicUrl(cursor.getString(cursor.getColumnIndex("device_pic")));
                    iStoreChannel.setDevicePicPath(map_picture.get(iStoreChannel.getModuleKey()));
                    iStoreChannel.setLastUpTime(cursor.getString(cursor.getColumnIndex("last_uptime")));
                    iStoreChannel.setAlias(cursor.getString(cursor.getColumnIndex("alias")));
                    iStoreChannel.setDeviceSN(cursor.getString(cursor.getColumnIndex("sn")));
                    iStoreChannel.setDeviceFlag(cursor.getString(cursor.getColumnIndex("device_flag")));
                    list.add(iStoreChannel);
                }
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            cursor.close();
            db.close();
        }
        return list;
    }

    /**
     * Like queryStoreChannel(storeID), but channels are sorted by device_order and flagged by
     * device type. After the channel entries it appends one entry per device of the given type in
     * that store.
     */
    @Override
    public List<IStoreChannel> queryStoreChannel(String storeID,int type)
    {
        List<IStoreChannel> list = new ArrayList<>();
        if (!isStringEmpty(storeID))
        {
            String selection = "store_id = ?";
            String[] storeArgs = new String[]{storeID};
            SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
            db.beginTransaction();
            Cursor cursor = db.query("store_device_v4", null, selection, storeArgs, null, null, null, null);
            StringBuilder stringBuilder = new StringBuilder();
            List<String> deviceAutoIDs = new ArrayList<>();
            while (cursor.moveToNext()) {
                String deviceAutoID = cursor.getString(cursor.getColumnIndex("device_auto_id"));
                stringBuilder.append(" OR ").append("device_auto_id = ?");
                deviceAutoIDs.add(deviceAutoID);
            }

            selection = stringBuilder.toString().replaceFirst(" OR ", "");


            if(selection.length() != 0) {
                cursor.close();
                Map<String, String> map_picture = new HashMap<>();
                cursor = db.query("device_path_v1", null, "store_id = ?", storeArgs, null, null, null, null);
                while (cursor.moveToNext()) {
                    String key = cursor.getString(cursor.getColumnIndex("module_key"));
                    String value = cursor.getString(cursor.getColumnIndex("store_picture"));
                    map_picture.put(key, value);
                }

                cursor.close();
                cursor = db.query("store_channel_v8", null, selection, toArgs(deviceAutoIDs.toArray()), null, null, "device_order ASC", null);
                while (cursor.moveToNext()) {
                    IStoreChannel iStoreChannel = new IStoreChannel();
                    iStoreChannel.setStoreId(storeID);
                    iStoreChannel.setDeviceAutoId(cursor.getString(cursor.getColumnIndex("device_auto_id")));
                    iStoreChannel.setChannelID(cursor.getString(cursor.getColumnIndex("channel_id")));
                    iStoreChannel.setOnLine("1".equals(cursor.getString(cursor.getColumnIndex("channel_online"))));
                    iStoreChannel.setOffLineTime(cursor.getString(cursor.getColumnIndex("offline_time")));
                    iStoreChannel.setPropertyId(cursor.getString(cursor.getColumnIndex("property_id")));
                    iStoreChannel.setPropertyName(cursor.getString(cursor.getColumnIndex("property_name")));
                    iStoreChannel.setUpLoadRate(cursor.getString(cursor.getColumnIndex("upload_rate")));
                    iStoreChannel.setDevicePicUrl(cursor.getString(cursor.getColumnIndex("device_pic")));
                    iStoreChannel.setDevicePicPath(map_picture.get(iStoreChannel.getModuleKey()));
                    iStoreChannel.setLastUpTime(cursor.getString(cursor.getColumnIndex("last_uptime")));
                    iStoreChannel.setAlias(cursor.getString(cursor.getColumnIndex("alias")));
                    iStoreChannel.setDeviceSN(cursor.getString(cursor.getColumnIndex("sn")));
                    iStoreChannel.setDeviceFlag(cursor.getString(cursor.getColumnIndex("device_flag")));
                    // Each channel makes an extra query on the shared connection to
                    // store_device_v4. The flag is true when its device type is "1" or "2".
                    iStoreChannel.setChannelType(queryChannelType(db, iStoreChannel.getDeviceAutoId()));
                    list.add(iStoreChannel);
                }
            }

            // The int type is written into the SQL text, while the store id is bound. These device
            // entries carry no channel id, and their online flag comes from store_camera_v.
            String sql = "SELECT * FROM store_device_v4" +
                    " WHERE type = " +type+
                    " AND store_id = ?";
            cursor.close();
            cursor = db.rawQuery(sql,storeArgs);

            while (cursor.moveToNext()) {
                IStoreChannel iStoreChannel = new IStoreChannel();
                iStoreChannel.setStoreId(storeID);
                iStoreChannel.setDeviceAutoId(cursor.getString(cursor.getColumnIndex("device_auto_id")));

                iStoreChannel.setDeviceType(cursor.getString(cursor.getColumnIndex("type")));
                iStoreChannel.setDeviceFlag(cursor.getString(cursor.getColumnIndex("device_flag")));
                iStoreChannel.setLastUpTime(cursor.getString(cursor.getColumnIndex("last_uptime")));
                iStoreChannel.setOnLine(queryStoreCamera(db, iStoreChannel.getDeviceAutoId()));
                list.add(iStoreChannel);
            }

            db.setTransactionSuccessful();
            db.endTransaction();
            cursor.close();
            db.close();
        }
        return list;
    }
    /**
     * Reads a device's camera status on the caller's connection and leaves it open. False when
     * there is no row or the status is not "1".
     */
    private boolean queryStoreCamera(SQLiteDatabase db,String deviceID)
    {
        boolean isOnline = false;
        String selection = "device_auto_id = ?";

        // A null id is swapped for "", because Android rejects null selection arguments with an
        // IllegalArgumentException.
        Cursor cursor = db.query("store_camera_v",null,selection,new String[]{deviceID==null?"":deviceID},null,null,null,"1");
        while(cursor.moveToNext()){
            isOnline = "1".equals(cursor.getString(cursor.getColumnIndex("status")));
        }

        cursor.close();
        return isOnline;
    }

    /**
     * True when the device's row in store_device_v4 has type "1" or "2". False for any other type
     * or for a missing row. Uses the caller's open connection.
     */
    private boolean queryChannelType(SQLiteDatabase db,String deviceID) {
        boolean isNVR = false;
        String selection = "device_auto_id = ?";

        Cursor cursor = db.query("store_device_v4",null,selection,new String[]{deviceID==null?"":deviceID},null,null,null,"1");
        while (cursor.moveToNext()){

            String type = cursor.getString(cursor.getColumnIndex("type"));
            if("1".equals(type)||"2".equals(type)){
                isNVR = true;
            }else {
                isNVR = false;
            }
        }

        cursor.close();
        return isNVR;
    }

    /**
     * Returns one property by id, or every cached property when the id is blank.
     */
    @Override
    public List<IStoreProperty> queryStoreProperty(String propertyID)
    {
        SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
        String selection = isStringEmpty(propertyID) ? null : "property_id = ?";
        String[] selectionArgs = isStringEmpty(propertyID) ? null : new String[]{propertyID};
        Cursor cursor = db.query("store_property_v1",null,selection,selectionArgs,null,null,null,null);
        List<IStoreProperty> list = new ArrayList<>();
        while(cursor.moveToNext()){
            IStoreProperty iStoreProperty = new CStoreProperty();
            iStoreProperty.setPropertyId(cursor.getString(cursor.getColumnIndex("property_id")));
            iStoreProperty.setPropertyName(cursor.getString(cursor.getColumnIndex("property_name")));
            iStoreProperty.setLastUpTime(cursor.getString(cursor.getColumnIndex("last_uptime")));
            list.add(iStoreProperty);
        }

        cursor.close();
        db.close();
        return list;
    }

    /**
     * Builds a flat map describing one channel, keyed by column names, for the given store, device
     * and channel. All three ids must be non-blank, otherwise the map is empty. Keys from a table
     * are missing when its lookup finds no row.
     */
    @Override
    public Map<String, String> queryStoreChannel(String storeID, String deviceAutoID, String channelID)
    {
        Map<String,String> map = new HashMap<>();
        if(!isStringEmpty(storeID) && !isStringEmpty(channelID) && !isStringEmpty(deviceAutoID)){
            map.put("store_id",storeID);
            map.put("device_auto_id", deviceAutoID);
            SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
            db.beginTransaction();
            String selection = "store_id = ?";
            Cursor cursor = db.query("store_list_v3",null,selection,new String[]{storeID},null,null,null,null);
            if(cursor.moveToNext()){
                map.put("store_name",cursor.getString(cursor.getColumnIndex("store_name")));
            }

            cursor.close();
            selection = "device_auto_id = ? AND channel_id = ?";
            cursor = db.query("store_channel_v8",null,selection,new String[]{deviceAutoID, channelID},null,null,null,null);
            if(cursor.moveToNext()){
                map.put("property_id",cursor.getString(cursor.getColumnIndex("property_id")));
                map.put("property_name",cursor.getString(cursor.getColumnIndex("property_name")));
                map.put("last_uptime", cursor.getString(cursor.getColumnIndex("last_uptime")));
                map.put("upload_rate", cursor.getString(cursor.getColumnIndex("upload_rate")));
                map.put("channel_online", cursor.getString(cursor.getColumnIndex("channel_online")));
                map.put("offline_time", cursor.getString(cursor.getColumnIndex("offline_time")));
                map.put("device_pic", cursor.getString(cursor.getColumnIndex("device_pic")));
                map.put("alias", cursor.getString(cursor.getColumnIndex("alias")));
                map.put("channel_id",cursor.getString(cursor.getColumnIndex("channel_id")));
                map.put("device_flag",cursor.getString(cursor.getColumnIndex("device_flag")));
            }

            db.setTransactionSuccessful();
            db.endTransaction();
            cursor.close();
            db.close();
        }
        return map;
    }

    /**
     * Deletes every row of the named table. A blank name does nothing.
     */
    @Override
    public void deleteStoreTable(String table)
    {
        if (!isStringEmpty(table)) {
            SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
            db.delete(table, null, null);
            db.close();
        }
    }

    /**
     * Inserts one screenshot record. Unlike most writers this never replaces an existing row, so
     * each call adds a row.
     */
    @Override
    public void addShotPic(IShotPicture shopPic)
    {
        SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
        db.beginTransaction();
        ContentValues values = new ContentValues();
        values.clear();
        values.put("picPath",shopPic.getPicPath());
        values.put("storeID",shopPic.getStoreID());
        values.put("deviceAutoID",shopPic.getDeviceAutoID());
        values.put("channel",Integer.valueOf(shopPic.getChannel()));
        values.put("rate",Integer.valueOf(shopPic.getRate()));
        values.put("time",Long.valueOf(shopPic.getTime()));
        values.put("realPlay",shopPic.getType());

        db.insert("store_shotPic_v2", null, values);
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * Returns the screenshot record whose picPath matches exactly. If none matches, the result is
     * an empty CShotPicture, never null.
     */
    @Override
    public IShotPicture getShotPicByPath(String path)
    {
        IShotPicture result = new CShotPicture();
        SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
        Cursor cursor = db.query("store_shotPic_v2",null,"picPath=?",new String[]{path},null,null,null,null);
        if(cursor.moveToNext()){
            result.setPicPath(cursor.getString(cursor.getColumnIndex("picPath")));
            result.setStoreID(cursor.getString(cursor.getColumnIndex("storeID")));
            result.setDeviceAutoID(cursor.getString(cursor.getColumnIndex("deviceAutoID")));
            result.setChannel(cursor.getString(cursor.getColumnIndex("channel")));
            result.setRate(cursor.getInt(cursor.getColumnIndex("rate")));
            result.setTime(cursor.getInt(cursor.getColumnIndex("time")));
            result.setType(""+cursor.getInt(cursor.getColumnIndex("realPlay")));
        }
        cursor.close();
        db.close();
        return result;
    }

    /**
     * Returns every saved screenshot record in table order.
     */
    @Override
    public List<IShotPicture> getShotPics()
    {
        List<IShotPicture> result = new ArrayList<>();
        SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
        Cursor cursor = db.query("store_shotPic_v2",null,null,null,null,null,null,null);
        while(cursor.moveToNext()){
            IShotPicture sp = new CShotPicture();
            sp.setPicPath(cursor.getString(cursor.getColumnIndex("picPath")));
            sp.setStoreID(cursor.getString(cursor.getColumnIndex("storeID")));
            sp.setDeviceAutoID(cursor.getString(cursor.getColumnIndex("deviceAutoID")));
            sp.setChannel(cursor.getString(cursor.getColumnIndex("channel")));
            sp.setRate(cursor.getInt(cursor.getColumnIndex("rate")));
            sp.setTime(cursor.getInt(cursor.getColumnIndex("time")));
            sp.setType(""+cursor.getInt(cursor.getColumnIndex("realPlay")));
            result.add(sp);
        }

        cursor.close();
        db.close();
        return result;
    }

    /**
     * Records a channel view in store_history_v3 and the channel's local picture in
     * device_path_v1, both keyed by module_key, in one transaction. Nothing is written when the
     * channel is null or has a blank store id.
     */
    @Override
    public void replaceStoreHistory(IStoreChannel iStoreChannel,String imagePath)
    {
        if(iStoreChannel != null && !isStringEmpty(iStoreChannel.getStoreId())){
            SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
            db.beginTransaction();
            ContentValues values = new ContentValues();
            String key = iStoreChannel.getModuleKey();
            values.put("module_key",key);
            values.put("store_id",iStoreChannel.getStoreId());
            values.put("device_auto_id",iStoreChannel.getDeviceAutoId());
            values.put("channel_id",iStoreChannel.getChannelID());
            values.put("store_name",iStoreChannel.getStoreName());
            values.put("property_name",iStoreChannel.getAlias());
            values.put("last_savetime",DateUtils.getInstance().createDate());
            values.put("store_picture",imagePath);

            // A blank image path means this visit has no new snapshot. The picture already stored
            // for this key is read back, so the replace below keeps it instead of clearing it.
            if(isStringEmpty(imagePath)){
                String selection = "module_key = ?";
                Cursor cursor = db.query("store_history_v3",null,selection,toArgs(key),null,null,null,null);
                while(cursor.moveToNext()){
                    imagePath = cursor.getString(cursor.getColumnIndex("store_picture"));
                    values.put("store_picture",imagePath);
                }
                cursor.close();
            }
            db.replace("store_history_v3",null,values);
            values.clear();
            values.put("module_key",key);
            values.put("store_id",iStoreChannel.getStoreId());
            values.put("device_auto_id",iStoreChannel.getDeviceAutoId());
            values.put("channel_id",iStoreChannel.getChannelID());
            values.put("last_savetime",DateUtils.getInstance().createDate());
            values.put("store_picture",imagePath);
            // imagePath may already hold the picture recovered from history. device_path_v1 is
            // only searched when history had no picture either, and its own earlier picture is
            // then kept.
            if(isStringEmpty(imagePath))
            {
                String selection = "module_key = ?";
                Cursor cursor = db.query("device_path_v1",null,selection,toArgs(key),null,null,null,null);
                while(cursor.moveToNext()){
                    values.put("store_picture",cursor.getString(cursor.getColumnIndex("store_picture")));
                }
                cursor.close();
            }
            db.replace("device_path_v1", null, values);
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Lists viewing history newest first, joined in memory with the live channel state. All
     * channels are loaded into a map keyed by device id plus channel id, the same shape as
     * module_key, and each history row is looked up in it.
     */
    @Override
    public List<IStoreHistory> queryStoreHistory()
    {
        List<IStoreHistory> list = new ArrayList<>();
        SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
        db.beginTransaction();
        Cursor cursor = db.query("store_channel_v8",null,null,null,null,null,null,null);
        Map<String,IStoreChannel> map_channel = new HashMap<>();
        while(cursor.moveToNext()){
            IStoreChannel iStoreChannel = new IStoreChannel();
            iStoreChannel.setChannelID(cursor.getString(cursor.getColumnIndex("channel_id")));
            iStoreChannel.setDeviceAutoId(cursor.getString(cursor.getColumnIndex("device_auto_id")));
            iStoreChannel.setOnLine("1".equals(cursor.getString(cursor.getColumnIndex("channel_online"))));
            iStoreChannel.setOffLineTime(cursor.getString(cursor.getColumnIndex("offline_time")));
            iStoreChannel.setDeviceFlag(cursor.getString(cursor.getColumnIndex("device_flag")));
            map_channel.put(iStoreChannel.getDeviceAutoId() + iStoreChannel.getChannelID(),iStoreChannel);
        }

        String oederBy = "last_savetime DESC";
        cursor.close();
        cursor = db.query("store_history_v3",null,null,null,null,null,oederBy,null);
        String date = DateUtils.getInstance().createDate();
        while(cursor.moveToNext()){
            IStoreHistory iStoreHistory = new CStoreHistory();
            iStoreHistory.setStoreID(cursor.getString(cursor.getColumnIndex("store_id")));
            iStoreHistory.setDeviceAutoID(cursor.getString(cursor.getColumnIndex("device_auto_id")));
            iStoreHistory.setChannelID(cursor.getString(cursor.getColumnIndex("channel_id")));
            iStoreHistory.setStoreImage(cursor.getString(cursor.getColumnIndex("store_picture")));
            iStoreHistory.setStoreName(cursor.getString(cursor.getColumnIndex("store_name")));
            iStoreHistory.setPropertyName(cursor.getString(cursor.getColumnIndex("property_name")));
            iStoreHistory.setLastSaveTime(cursor.getString(cursor.getColumnIndex("last_savetime")));
            String key = iStoreHistory.getDeviceAutoID() + iStoreHistory.getChannelID();
            IStoreChannel iStoreChannel = map_channel.get(key);
            // A history entry whose channel no longer exists is shown offline, not virtual, with
            // the current time as its offline time.
            iStoreHistory.setIsOnLine(iStoreChannel == null ? false : iStoreChannel.isOnLine());
            iStoreHistory.setOffLineTime(iStoreChannel == null ? date : iStoreChannel.getOffLineTime());
            iStoreHistory.setVirtual(iStoreChannel == null ? false : iStoreChannel.isDeviceFlag());
            list.add(iStoreHistory);
        }

        db.setTransactionSuccessful();
        db.endTransaction();
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Replaces the device picture table and copies each picture onto the matching channel rows. A
     * null or empty list returns without changes.
     */
    @Override
    public void replaceStoreDevicePicture(List<IStoreDevicePicture> list)
    {
        if(!isListEmpty(list)){
            SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
            db.beginTransaction();
            // The old pictures are read before the table is cleared, so an entry without a new
            // path can fall back to its previous picture. If neither exists, device_pic is written
            // as null.
            Cursor cursor = db.query("device_picture_v",null,null,null,null,null,null,null);
            Map<String,String> map_picture = new HashMap<>();
            while(cursor.moveToNext()){
                String key_picture = cursor.getString(cursor.getColumnIndex("device_id"));
                String value_picture = cursor.getString(cursor.getColumnIndex("device_pic"));
                map_picture.put(key_picture,value_picture);
            }

            db.delete("device_picture_v",null,null);
            ContentValues values = new ContentValues();
            for(IStoreDevicePicture iStoreDevicePicture : list){
                String device_id = iStoreDevicePicture.getDviceID();
                String device_pic = iStoreDevicePicture.getPicPath();
                if(isStringEmpty(device_id))
                    continue;
                values.clear();
                // The chosen picture is written to every channel of the device. queryStoreChannel
                // and queryStoreChannelByStore read it from there as the device picture URL.
                values.put("device_pic", isStringEmpty(device_pic) ? map_picture.get(device_id) : device_pic);
                String whereClause = "device_auto_id = ?";
                db.update("store_channel_v8",values,whereClause,new String[]{device_id});

                // values still holds device_pic from the channel update, so the picture row gets
                // the same picture plus its own id fields.
                values.put("device_id", device_id);
                values.put("b_auto_id", iStoreDevicePicture.getBAutoID());
                values.put("create_time", iStoreDevicePicture.getCreateTime());
                db.replace("device_picture_v", null, values);
            }

            db.setTransactionSuccessful();
            db.endTransaction();
            cursor.close();
            db.close();
        }
    }

    /**
     * Upserts users without clearing the table, so users missing from the list stay cached.
     * Entries with a blank role id or user id are skipped.
     */
    @Override
    public void replaceStoreUser(List<IUserList> list)
    {
        if(!isListEmpty(list)){
            SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
            db.beginTransaction();
            ContentValues values = new ContentValues();
            for(IUserList iUserList : list){
                if(isStringEmpty(iUserList.getRoleID()) || isStringEmpty(iUserList.getUserID()))
                    continue;
                values.clear();
                // The key is role id and user id joined without a separator. One user with two
                // roles gets two rows.
                values.put("module_key", iUserList.getRoleID() + iUserList.getUserID());
                values.put("role_id", iUserList.getRoleID());
                values.put("user_id", iUserList.getUserID());
                values.put("username", iUserList.getUserName());
                values.put("realname", iUserList.getRealName());
                values.put("role_name", iUserList.getRoleName());
                values.put("mobile", iUserList.getMobile());
                values.put("phone", iUserList.getPhone());
                values.put("b_auto_id", iUserList.getBAutoID());
                values.put("email", iUserList.getEmail());
                values.put("avatar", iUserList.getHead());
                values.put("status", iUserList.getStatus());
                values.put("create_time", iUserList.getCreateTime());
                db.replace("store_user_v", null, values);
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
    }

    @Override
    public List<IStoreUser> queryStoreUser(String storeID)
    {
        return null;
    }

    /**
     * Lists a store's channels through the device join, ordered by device_order. Each channel
     * makes an extra query for its device type on the caller's connection, which stays open.
     */
    private List<IStoreChannel> queryChannelByStoreID(String storeID,SQLiteDatabase db)
    {
        String sqlite = "SELECT store_channel_v8.* FROM store_channel_v8 INNER JOIN store_device_v4 ON store_channel_v8.device_auto_id = store_device_v4.device_auto_id WHERE store_device_v4.store_id = ? ORDER BY store_channel_v8.device_order ASC";
        Cursor cursor = db.rawQuery(sqlite, toArgs(storeID));
        List<IStoreChannel> list = new ArrayList<>();
        while(cursor.moveToNext()){
            IStoreChannel iStoreChannel = new IStoreChannel();
            iStoreChannel.setStoreId(storeID);
            iStoreChannel.setDeviceAutoId(cursor.getString(cursor.getColumnIndex("device_auto_id")));
            iStoreChannel.setOnLine("1".equals(cursor.getString(cursor.getColumnIndex("channel_online"))));
            iStoreChannel.setOffLineTime(cursor.getString(cursor.getColumnIndex("offline_time")));
            iStoreChannel.setPropertyId(cursor.getString(cursor.getColumnIndex("property_id")));
            iStoreChannel.setPropertyName(cursor.getString(cursor.getColumnIndex("property_name")));
            iStoreChannel.setUpLoadRate(cursor.getString(cursor.getColumnIndex("upload_rate")));
            iStoreChannel.setDevicePicUrl(cursor.getString(cursor.getColumnIndex("device_pic")));
            iStoreChannel.setLastUpTime(cursor.getString(cursor.getColumnIndex("last_uptime")));
            iStoreChannel.setAlias(cursor.getString(cursor.getColumnIndex("alias")));
            iStoreChannel.setChannelID(cursor.getString(cursor.getColumnIndex("channel_id")));
            iStoreChannel.setDeviceFlag(cursor.getString(cursor.getColumnIndex("device_flag")));
            iStoreChannel.setDeviceType(queryDeviceType(iStoreChannel.getDeviceAutoId(),db));
            list.add(iStoreChannel);
        }

        cursor.close();
        return list;
    }



    /**
     * Returns the device's type from store_device_v4 on the caller's connection. "0" when no row
     * exists; if several rows match, the last one wins.
     */
    public String queryDeviceType(String deviceID,SQLiteDatabase db)
    {
        String type = "0";
        String selection = "device_auto_id = ?";
        Cursor cursor = db.query("store_device_v4", null, selection, toArgs(deviceID), null, null, null, null);
        while (cursor.moveToNext()) {
            type = cursor.getString(cursor.getColumnIndex("type"));
        }

        cursor.close();
        return type;
    }

    /**
     * Picks the store column that an area code is matched against. A code ending in "0000" uses
     * prov, one ending in "00" uses city, and any other code uses area. Example: "110000" gives
     * prov, "110100" gives city, "110101" gives area. An empty code gives city.
     */
    private String getFiled(String city){
        return !TextUtils.isEmpty(city)? city.endsWith("0000") ? "prov" : city.endsWith("00") ?
                "city" : "area" : "city";
    }
    /**
     * Filtered store list for the channel screens. City, branch code, collect and keyword filters
     * can be combined in any way, and each store's extra phones are split back into an array.
     */
    @Override
    public List<IStoreList2> queryStoreListWithChannel(String city,String branchCode, boolean isCollect,String value)
    {
        String oederBy = "sort_letter ASC";
        // When isAnyan returns true the order text is empty. The query then has no ORDER BY clause
        // and rows come back in table order.
        if(OtherConfigUtils.getInstance().isAnyan(FrameConstant.appCon))
        {
            oederBy = "";
        }
        // Each text filter is first passed through StringUtils.getSpecialCharacter and the result
        // is what goes into the SQL text. A value that is blank after that counts as absent.
        boolean isHasCity = !isStringEmpty(city = StringUtils.getSpecialCharacter(city));
        boolean isHasBranchCode = !isStringEmpty(branchCode = StringUtils.getSpecialCharacter(branchCode));
        boolean isHasValue = !isStringEmpty(value = StringUtils.getSpecialCharacter(value));
        String selection = null;
        // Each present filter adds one bit: city 1, branch code 2, collect 4, keyword 8. Example:
        // city "110100" with keyword "ab" gives 9, so the city prefix and the name substring are
        // required together.
        int mode = 0;
        if(isHasCity){
            mode = mode + 1;
        }
        if(isHasBranchCode){
            mode = mode + 2;
        }
        if(isCollect){
            mode = mode + 4;
        }
        if(isHasValue){
            mode = mode + 8;
        }

        switch (mode)
        {
            case 0://完全查询

                break;
            case 1://城市数据查询
                // City codes use a prefix match on the column chosen by getFiled, while branch
                // codes and keywords are matched as substrings anywhere in the value.
                selection = getFiled(city)+ " LIKE" + " '" + city + "%' escape '/' ";
                break;
            case 2://分支数据机构
                selection = "branch_code LIKE" + " '%" + branchCode + "%' escape '/' ";
                break;
            case 3://城市数据查询，分支数据机构
                selection = getFiled(city) + " LIKE" + " '" + city + "%' escape '/' " + " AND branch_code LIKE" + " '%" + branchCode + "%' escape '/' ";
                break;
            case 4://收藏筛选
                selection = "store_collect = 1";
                break;
            case 5://城市数据查询，收藏筛选
                selection = getFiled(city) + " LIKE" + " '" + city + "%' escape '/' " + " AND store_collect = 1";
                break;
            case 6://分支数据机构，收藏筛选
                selection = "branch_code LIKE" + " '%" + branchCode + "%' escape '/' " + " AND store_collect = 1";
                break;
            case 7://城市数据查询，分支数据机构，收藏筛选
                selection = getFiled(city) + " LIKE" + " '" + city + "%' escape '/' " + " AND branch_code LIKE" + " '%" + branchCode + "%' escape '/' " + " AND store_collect = 1";
                break;
            case 8://关键字查询
                selection = "store_name LIKE" + " '%" + value + "%' escape '/' ";
                break;
            case 9://城市数据查询，关键字查询
                selection = getFiled(city) + " LIKE" + " '" + city + "%' escape '/' " + " AND store_name LIKE" + " '%" + value + "%' escape '/' ";
                break;
            case 10://分支数据机构，关键字查询
                selection = "branch_code LIKE" + " '%" + branchCode + "%' escape '/' " + " AND store_name LIKE" + " '%" + value + "%' escape '/' ";
                break;
            case 11://城市数据查询，分支数据机构，关键字查询
                selection = getFiled(city) + " LIKE" + " '" + city + "%' escape '/' " + "AND branch_code LIKE" + " '%" + branchCode + "%' escape '/' " + "AND store_name LIKE" + " '%" + value + "%' escape '/'";
                break;
            case 12://收藏筛选，关键字查询
                selection = "store_collect = 1 AND store_name LIKE" + " '%" + value + "%' escape '/'";
                break;
            case 13://城市数据查询，收藏筛选，关键字查询
                selection = getFiled(city) + " LIKE" + " '" + city + "%' escape '/' " + "AND store_collect = 1 AND store_name LIKE" + " '%" + value + "%' escape '/'";
                break;
            case 14://分支数据机构，收藏筛选，关键字查询
                selection = "branch_code LIKE" + " '%" + branchCode + "%' escape '/' " + "AND store_collect = 1 AND store_name LIKE" + " '%" + value + "%' escape '/'";
                break;
            case 15://城市数据查询，分支数据机构，收藏筛选，关键字查询
                selection = getFiled(city) + " LIKE" + " '" + city + "%' escape '/' " + "AND branch_code LIKE" + " '%" + branchCode + "%' escape '/' " + "AND store_collect = 1 AND store_name LIKE" + " '%" + value + "%' escape '/'";
                break;
        }
        L.i("dramerio","sqlite selection: " + selection);

        SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
        db.beginTransaction();
        Cursor cursor = db.query("store_list_v3",null,selection,null,null,null,oederBy,null);
        List<IStoreList2> list = new ArrayList<>();
        while(cursor.moveToNext()){
            IStoreList2 iStoreList = new CStoreList();
            iStoreList.setStoreId(cursor.getString(cursor.getColumnIndex("store_id")));
            iStoreList.setStoreName(cursor.getString(cursor.getColumnIndex("store_name")));
            iStoreList.setSortLetter(cursor.getString(cursor.getColumnIndex("sort_letter")));
            iStoreList.setStorePicture(cursor.getString(cursor.getColumnIndex("store_picture")));
            iStoreList.setStoreCode(cursor.getString(cursor.getColumnIndex("store_code")));
            iStoreList.setProv(cursor.getString(cursor.getColumnIndex("prov")));
            iStoreList.setCity(cursor.getString(cursor.getColumnIndex("city")));
            iStoreList.setArea(cursor.getString(cursor.getColumnIndex("area")));
            iStoreList.setShopowner(cursor.getString(cursor.getColumnIndex("shopowner")));
            iStoreList.setShopownerPhone(cursor.getString(cursor.getColumnIndex("shopowner_phone")));
            iStoreList.setStorePhone(cursor.getString(cursor.getColumnIndex("store_phone")));
            // more_phone holds the comma-joined text written by replaceStoreList. It is split back
            // into an array, and a null or empty column leaves the bean's phones unset.
            if(!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("more_phone"))))
                iStoreList.setMorePhone(getMorePhone(cursor.getString(cursor.getColumnIndex("more_phone"))));

            iStoreList.setStoreRemarks(cursor.getString(cursor.getColumnIndex("store_remarks")));
            iStoreList.setAddress(cursor.getString(cursor.getColumnIndex("store_detailed_addr")));
            iStoreList.setMeasure(cursor.getString(cursor.getColumnIndex("measure")));
            iStoreList.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));
            iStoreList.setLastupTime(cursor.getString(cursor.getColumnIndex("last_uptime")));
            iStoreList.setIsCollect("1".equals(cursor.getString(cursor.getColumnIndex("store_collect"))));
            iStoreList.setStoreStatus(cursor.getString(cursor.getColumnIndex("store_status")));
            list.add(iStoreList);
        }

        db.setTransactionSuccessful();
        db.endTransaction();
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Same 16 filter combinations as queryStoreListWithChannel, plus an optional store status
     * bound as a selection argument. Sorting is always by sort_letter and then store_name.
     */
    @Override
    public List<IStoreList2> queryStoreListWithChannelV2(String storeStatus,String city,String branchCode, boolean isCollect,String value)
    {
        String oederBy = "sort_letter ASC,store_name ASC";
        String selection = null;
        // Logs which filters were given, from the raw inputs before escaping. Example: city and
        // keyword present gives "1008".
        L.i("hb-4",new StringBuilder().append("分支查询条件：").append(isStringEmpty(city)?0:1).append(isStringEmpty(branchCode)?0:2)
                .append(isCollect?4:0).append(isStringEmpty(value)?0:8).toString());
        boolean isHasCity = !isStringEmpty(city = StringUtils.getSpecialCharacter(city));
        boolean isHasBranchCode = !isStringEmpty(branchCode = StringUtils.getSpecialCharacter(branchCode));
        boolean isHasValue = !isStringEmpty(value = StringUtils.getSpecialCharacter(value));
        int mode = 0;
        if(isHasCity){
            mode = mode + 1;
        }
        if(isHasBranchCode){
            mode = mode + 2;
        }
        if(isCollect){
            mode = mode + 4;
        }
        if(isHasValue){
            mode = mode + 8;
        }

        switch (mode)
        {
            case 0://完全查询

                break;
            case 1://城市数据查询
                selection = getFiled(city)+ " LIKE" + " '" + city + "%' escape '/'";
                break;
            case 2://分支数据机构
                selection = "branch_code LIKE" + " '%" + branchCode + "%' escape '/'";
                break;
            case 3://城市数据查询，分支数据机构
                selection = getFiled(city) + " LIKE" + " '" + city + "%' escape '/' " + "AND branch_code LIKE" + " '%" + branchCode + "%' escape '/'";
                break;
            case 4://收藏筛选
                selection = "store_collect = 1";
                break;
            case 5://城市数据查询，收藏筛选
                selection = getFiled(city) + " LIKE" + " '" + city + "%' escape '/' " + "AND store_collect = 1";
                break;
            case 6://分支数据机构，收藏筛选
                selection = "branch_code LIKE" + " '%" + branchCode + "%' escape '/' " + "AND store_collect = 1";
                break;
            case 7://城市数据查询，分支数据机构，收藏筛选
                selection = getFiled(city) + " LIKE" + " '" + city + "%' escape '/' " + "AND branch_code LIKE" + " '%" + branchCode + "%' escape '/' " + "AND store_collect = 1";
                break;
            case 8://关键字查询
                selection = "store_name LIKE" + " '%" + value + "%' escape '/'";
                break;
            case 9://城市数据查询，关键字查询
                selection = getFiled(city) + " LIKE" + " '" + city + "%' escape '/' " + "AND store_name LIKE" + " '%" + value + "%' escape '/'";
                break;
            case 10://分支数据机构，关键字查询
                selection = "branch_code LIKE" + " '%" + branchCode + "%' escape '/' " + "AND store_name LIKE" + " '%" + value + "%' escape '/'";
                break;
            case 11://城市数据查询，分支数据机构，关键字查询
                selection = getFiled(city) + " LIKE" + " '" + city + "%' escape '/' " + "AND branch_code LIKE" + " '%" + branchCode + "%' escape '/' " + "AND store_name LIKE" + " '%" + value + "%' escape '/'";
                break;
            case 12://收藏筛选，关键字查询
                selection = "store_collect = 1 AND store_name LIKE" + " '%" + value + "%' escape '/'";
                break;
            case 13://城市数据查询，收藏筛选，关键字查询
                selection = getFiled(city) + " LIKE" + " '" + city + "%' escape '/' " + "AND store_collect = 1 AND store_name LIKE" + " '%" + value + "%' escape '/'";
                break;
            case 14://分支数据机构，收藏筛选，关键字查询
                selection = "branch_code LIKE" + " '%" + branchCode + "%' escape '/' " + "AND store_collect = 1 AND store_name LIKE" + " '%" + value + "%' escape '/'";
                break;
            case 15://城市数据查询，分支数据机构，收藏筛选，关键字查询
                selection = getFiled(city) + " LIKE" + " '" + city + "%' escape '/' " + "AND branch_code LIKE" + " '%" + branchCode + "%' escape '/' " + "AND store_collect = 1 AND store_name LIKE" + " '%" + value + "%' escape '/'";
                break;
        }

        String[] selectionArgs = null;
        // A status filter is added unless the status is empty or "-1". Example: status "2" with no
        // other filter gives "store_status=?" with {"2"}. With other filters it is appended with
        // AND.
        if(!TextUtils.isEmpty(storeStatus) && !storeStatus.equals("-1")&&!TextUtils.isEmpty(selection))
        {
            selection +=" AND store_status=?";
            selectionArgs = new String[]{storeStatus};
        }else if(!TextUtils.isEmpty(storeStatus) && !storeStatus.equals("-1")&& TextUtils.isEmpty(selection)){
            selection ="store_status=?";
            selectionArgs = new String[]{storeStatus};
        }
        L.i("hb-4","sqlite selection: " + selection);

        SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
        db.beginTransaction();
        Cursor cursor = db.query("store_list_v3",null,selection,selectionArgs,null,null,oederBy,null);
        List<IStoreList2> list = new ArrayList<>();
        while(cursor.moveToNext()){
            IStoreList2 iStoreList = new CStoreList();
            L.i("hb-2","branchCode:"+cursor.getString(cursor.getColumnIndex("branch_code")));
            iStoreList.setStoreId(cursor.getString(cursor.getColumnIndex("store_id")));
            iStoreList.setStoreName(cursor.getString(cursor.getColumnIndex("store_name")));
            iStoreList.setSortLetter(cursor.getString(cursor.getColumnIndex("sort_letter")));
            iStoreList.setStorePicture(cursor.getString(cursor.getColumnIndex("store_picture")));
            iStoreList.setStoreCode(cursor.getString(cursor.getColumnIndex("store_code")));
            iStoreList.setProv(cursor.getString(cursor.getColumnIndex("prov")));
            iStoreList.setCity(cursor.getString(cursor.getColumnIndex("city")));
            iStoreList.setArea(cursor.getString(cursor.getColumnIndex("area")));
            iStoreList.setShopowner(cursor.getString(cursor.getColumnIndex("shopowner")));
            iStoreList.setShopownerPhone(cursor.getString(cursor.getColumnIndex("shopowner_phone")));
            iStoreList.setStorePhone(cursor.getString(cursor.getColumnIndex("store_phone")));
            if(!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("more_phone"))))
                iStoreList.setMorePhone(getMorePhone(cursor.getString(cursor.getColumnIndex("more_phone"))));

            iStoreList.setStoreRemarks(cursor.getString(cursor.getColumnIndex("store_remarks")));
            iStoreList.setAddress(cursor.getString(cursor.getColumnIndex("store_detailed_addr")));
            iStoreList.setMeasure(cursor.getString(cursor.getColumnIndex("measure")));
            iStoreList.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));
            iStoreList.setLastupTime(cursor.getString(cursor.getColumnIndex("last_uptime")));
            iStoreList.setIsCollect("1".equals(cursor.getString(cursor.getColumnIndex("store_collect"))));
            iStoreList.setStoreStatus(cursor.getString(cursor.getColumnIndex("store_status")));
            list.add(iStoreList);
        }

        db.setTransactionSuccessful();
        db.endTransaction();
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Stores whose branch_code contains the given code, in table order. An empty code returns
     * every cached store.
     */
    @Override
    public List<IStoreList2> queryStoreListWithBranchCode(String branchCode) {

        String selection = null;
        String oederBy = null;

        if (!TextUtil.isEmpty(branchCode)) {
            selection = "branch_code LIKE" + " '%" + StringUtils.getSpecialCharacter(branchCode) + "%' escape '/'";
        }

        SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
        db.beginTransaction();
        Cursor cursor = db.query("store_list_v3", null, selection, null, null, null, oederBy, null);
        List<IStoreList2> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            IStoreList2 iStoreList = new CStoreList();
            iStoreList.setStoreId(cursor.getString(cursor.getColumnIndex("store_id")));
            iStoreList.setStoreName(cursor.getString(cursor.getColumnIndex("store_name")));
            iStoreList.setSortLetter(cursor.getString(cursor.getColumnIndex("sort_letter")));
            iStoreList.setStorePicture(cursor.getString(cursor.getColumnIndex("store_picture")));
            iStoreList.setStoreCode(cursor.getString(cursor.getColumnIndex("store_code")));
            iStoreList.setProv(cursor.getString(cursor.getColumnIndex("prov")));
            iStoreList.setCity(cursor.getString(cursor.getColumnIndex("city")));
            iStoreList.setArea(cursor.getString(cursor.getColumnIndex("area")));
            iStoreList.setShopowner(cursor.getString(cursor.getColumnIndex("shopowner")));
            iStoreList.setShopownerPhone(cursor.getString(cursor.getColumnIndex("shopowner_phone")));
            iStoreList.setStorePhone(cursor.getString(cursor.getColumnIndex("store_phone")));
            if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("more_phone"))))
                iStoreList.setMorePhone(getMorePhone(cursor.getString(cursor.getColumnIndex("more_phone"))));

            iStoreList.setStoreRemarks(cursor.getString(cursor.getColumnIndex("store_remarks")));
            iStoreList.setAddress(cursor.getString(cursor.getColumnIndex("store_detailed_addr")));
            iStoreList.setMeasure(cursor.getString(cursor.getColumnIndex("measure")));
            iStoreList.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));
            iStoreList.setLastupTime(cursor.getString(cursor.getColumnIndex("last_uptime")));
            iStoreList.setIsCollect("1".equals(cursor.getString(cursor.getColumnIndex("store_collect"))));
            iStoreList.setStoreStatus(cursor.getString(cursor.getColumnIndex("store_status")));
            list.add(iStoreList);
        }

        db.setTransactionSuccessful();
        db.endTransaction();
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Looks up one store by id, optionally limited to a store status. With a status that is not
     * empty and not "-1" the selection becomes "store_status=? AND store_id = ?". Otherwise it is
     * "store_id = ?". The city, branch code and collect arguments do not affect the query.
     */
    @Override
    public List<IStoreList2> queryStoreListWithChannelV3(String storeStatus,String city,String branchCode, boolean isCollect,String storeId)
    {
        String oederBy = "sort_letter ASC";
        String selection = null;
        List<Object> selectionArgs = new ArrayList<>();
       if(!TextUtils.isEmpty(storeStatus) && !storeStatus.equals("-1")&&!TextUtils.isEmpty(selection))
        {
            selection +=" AND store_status=?";
            selectionArgs.add(storeStatus);
        }else if(!TextUtils.isEmpty(storeStatus) && !storeStatus.equals("-1")&& TextUtils.isEmpty(selection)){
            selection ="store_status=?";
            selectionArgs.add(storeStatus);
        }
        // The arguments list is filled in the same order as the placeholders: status first when
        // present, then storeId.
        if(selection != null && selection.length() > 1)
        selection +=" AND store_id = ?";
        else
        selection = "store_id = ?";
        selectionArgs.add(storeId);

        L.i("dramerio","queryStoreListWithChannelV3,sqlite selection: " + selection);

        SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
        db.beginTransaction();
        Cursor cursor = db.query("store_list_v3",null,selection,toArgs(selectionArgs.toArray()),null,null,oederBy,null);
        List<IStoreList2> list = new ArrayList<>();
        while(cursor.moveToNext()){
            IStoreList2 iStoreList = new CStoreList();
            iStoreList.setStoreId(cursor.getString(cursor.getColumnIndex("store_id")));
            iStoreList.setStoreName(cursor.getString(cursor.getColumnIndex("store_name")));
            iStoreList.setSortLetter(cursor.getString(cursor.getColumnIndex("sort_letter")));
            iStoreList.setStorePicture(cursor.getString(cursor.getColumnIndex("store_picture")));
            iStoreList.setStoreCode(cursor.getString(cursor.getColumnIndex("store_code")));
            iStoreList.setProv(cursor.getString(cursor.getColumnIndex("prov")));
            iStoreList.setCity(cursor.getString(cursor.getColumnIndex("city")));
            iStoreList.setArea(cursor.getString(cursor.getColumnIndex("area")));
            iStoreList.setShopowner(cursor.getString(cursor.getColumnIndex("shopowner")));
            iStoreList.setShopownerPhone(cursor.getString(cursor.getColumnIndex("shopowner_phone")));
            iStoreList.setStorePhone(cursor.getString(cursor.getColumnIndex("store_phone")));
            if(!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("more_phone"))))
                iStoreList.setMorePhone(getMorePhone(cursor.getString(cursor.getColumnIndex("more_phone"))));

            iStoreList.setStoreRemarks(cursor.getString(cursor.getColumnIndex("store_remarks")));
            iStoreList.setAddress(cursor.getString(cursor.getColumnIndex("store_detailed_addr")));
            iStoreList.setMeasure(cursor.getString(cursor.getColumnIndex("measure")));
            iStoreList.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));
            iStoreList.setLastupTime(cursor.getString(cursor.getColumnIndex("last_uptime")));
            iStoreList.setIsCollect("1".equals(cursor.getString(cursor.getColumnIndex("store_collect"))));
            iStoreList.setStoreStatus(cursor.getString(cursor.getColumnIndex("store_status")));
            list.add(iStoreList);
        }

        db.setTransactionSuccessful();
        db.endTransaction();
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Returns each distinct store_status value once, in order of first appearance when stores are
     * sorted by sort_letter. A null status is kept as one null entry.
     */
    public List<String> getStoreStatusList()
    {
        String oederBy = "sort_letter ASC";
        String selection = null;

        SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
        db.beginTransaction();
        Cursor cursor = db.query("store_list_v3",null,selection,null,null,null,oederBy,null);
        List<String> list = new ArrayList<>();
        while(cursor.moveToNext()){

            String stateName = cursor.getString(cursor.getColumnIndex("store_status"));
            if(!list.contains(stateName)){
                list.add(stateName);
            }
        }

        db.setTransactionSuccessful();
        db.endTransaction();
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Reverses the comma join done by getMorePhone(String[]). Example: "a,b" gives {"a", "b"}.
     * Empty or null text gives null.
     */
    private String[] getMorePhone(String str) {
        return !TextUtils.isEmpty(str) ? str.split(",") : null;
    }

    /**
     * Full refresh of the user's group table. Entries with a blank group id are skipped, and a
     * null or empty list leaves the table empty.
     */
    @Override
    public void replaceUserGroups(List<IStoreGroup> list)
    {
        SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
        db.beginTransaction();
        db.delete("group_user_v",null,null);
        ContentValues values = new ContentValues();
        if(!isListEmpty(list)){
            for(IStoreGroup iStoreGroup : list){

                if(isStringEmpty(iStoreGroup.getGroupId()))
                    continue;

                values.clear();
                values.put("group_id",iStoreGroup.getGroupId());
                values.put("group_name",iStoreGroup.getGroupName());
                values.put("parent_id",iStoreGroup.getParentID());
                values.put("branch_code",iStoreGroup.getBranchCode());
                values.put("depth",iStoreGroup.getDepth());
                values.put("is_store",iStoreGroup.isStore() ? "1" : "0");
                values.put("last_uptime",iStoreGroup.getLastUpTime());
                values.put("create_time",iStoreGroup.getCreateTime());
                db.replace("group_user_v",null,values);
            }
        }

        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();

    }

    /**
     * Full refresh of the table holding all groups, with the same rules as replaceUserGroups.
     */
    @Override
    public void replaceAllGroups(List<IStoreGroup> list)
    {
        SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
        db.beginTransaction();
        db.delete("group_all_v",null,null);
        ContentValues values = new ContentValues();
        if(!isListEmpty(list)){
            for(IStoreGroup iStoreGroup : list){

                if(isStringEmpty(iStoreGroup.getGroupId()))
                    continue;

                values.clear();
                values.put("group_id",iStoreGroup.getGroupId());
                values.put("group_name",iStoreGroup.getGroupName());
                values.put("parent_id",iStoreGroup.getParentID());
                values.put("branch_code",iStoreGroup.getBranchCode());
                values.put("depth",iStoreGroup.getDepth());
                values.put("is_store",iStoreGroup.isStore() ? "1" : "0");
                values.put("last_uptime",iStoreGroup.getLastUpTime());
                values.put("create_time",iStoreGroup.getCreateTime());
                db.replace("group_all_v",null,values);
            }
        }

        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * User groups at one depth, or all user groups when depth is blank.
     */
    @Override
    public List<IStoreGroup> queryUserGroupsByDepth(String depth)
    {
        List<IStoreGroup> list = new ArrayList<>();
        String selection = isStringEmpty(depth) ? null : "depth = ?";
        String[] selectionArgs = isStringEmpty(depth) ? null : new String[]{depth};

        SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
        db.beginTransaction();
        Cursor cursor = db.query("group_user_v",null,selection,selectionArgs,null,null,null,null);
        while(cursor.moveToNext()){
            IStoreGroup iStoreGroup = new CStoreGroup();
            iStoreGroup.setGroupId(cursor.getString(cursor.getColumnIndex("group_id")));
            iStoreGroup.setGroupName(cursor.getString(cursor.getColumnIndex("group_name")));
            iStoreGroup.setParentID(cursor.getString(cursor.getColumnIndex("parent_id")));
            iStoreGroup.setDepth(cursor.getString(cursor.getColumnIndex("depth")));
            iStoreGroup.setBranchCode(cursor.getString(cursor.getColumnIndex("branch_code")));
            iStoreGroup.setStore("1".equals(cursor.getString(cursor.getColumnIndex("is_store"))));
            iStoreGroup.setLastUpTime(cursor.getString(cursor.getColumnIndex("last_uptime")));
            iStoreGroup.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));
            list.add(iStoreGroup);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Groups at one depth with the given is_store value, kept only if at least one cached store
     * has a branch_code that starts with the group id. Either argument blank returns an empty list
     * before the database is opened.
     */
    @Override
    public List<IStoreGroup> queryAllGroupsByDepth(String depth, String isStore)
    {
        List<IStoreGroup> list = new ArrayList<>();
        if(isStringEmpty(depth) || isStringEmpty(isStore))
            return list;

        String selection = "depth = ? AND is_store = ?";
        SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
        db.beginTransaction();
        Cursor cursor = db.query("group_all_v",null,selection,new String[]{depth, isStore},null,null,null,null);
        while(cursor.moveToNext()){
            IStoreGroup iStoreGroup = new CStoreGroup();
            iStoreGroup.setGroupId(cursor.getString(cursor.getColumnIndex("group_id")));
            iStoreGroup.setGroupName(cursor.getString(cursor.getColumnIndex("group_name")));
            iStoreGroup.setParentID(cursor.getString(cursor.getColumnIndex("parent_id")));
            iStoreGroup.setDepth(cursor.getString(cursor.getColumnIndex("depth")));
            iStoreGroup.setBranchCode(cursor.getString(cursor.getColumnIndex("branch_code")));
            iStoreGroup.setStore("1".equals(cursor.getString(cursor.getColumnIndex("is_store"))));
            iStoreGroup.setLastUpTime(cursor.getString(cursor.getColumnIndex("last_uptime")));
            iStoreGroup.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));
            list.add(iStoreGroup);
        }

        List<IStoreGroup> newList = new ArrayList<>();
        for(IStoreGroup iStoreGroup : list){
            // A prefix match with LIMIT 1 is enough to prove a store exists. Example: group id
            // "G1" gives branch_code LIKE 'G1%' escape '/', which also matches codes such as
            // "G10".
            selection = "branch_code LIKE " + "'" + StringUtils.getSpecialCharacter(iStoreGroup.getGroupId()) + "%' escape '/'";
            cursor.close();
            cursor = db.query("store_list_v3",null,selection,null,null,null,null,"1");
            if(cursor.moveToFirst()){
                newList.add(iStoreGroup);
            }
        }

        db.setTransactionSuccessful();
        db.endTransaction();
        cursor.close();
        db.close();
        return newList;
    }

    /**
     * Adds or replaces one device, plus its channel when the device type is "3". The channel row
     * keeps the object's online state, and both rows get device_flag "0".
     */
    @Override
    public void replaceIStoreChannel(IStoreChannel iStoreChannel)
    {
        SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
        db.beginTransaction();
        ContentValues values = new ContentValues();
        if("3".equals(iStoreChannel.getDeviceType())){
            values.put("module_key",iStoreChannel.getDeviceAutoId() + iStoreChannel.getChannelID());
            values.put("channel_id",iStoreChannel.getChannelID());
            values.put("device_auto_id",iStoreChannel.getDeviceAutoId());
            values.put("property_id",iStoreChannel.getPropretyId());
            values.put("upload_rate",Integer.valueOf(iStoreChannel.getUpLoadRate()));
            values.put("last_uptime",iStoreChannel.getLastUpTime());
            values.put("alias",iStoreChannel.getAlias());
            values.put("channel_online",iStoreChannel.isOnLine() ? "1" : "0");
            values.put("device_flag","0");
            values.put("offline_time","");
            db.replace("store_channel_v8",null,values);
        }

        // The device row is written for every type, so store_device_v4 links the device to its
        // store even when no channel row was written.
        values.clear();
        values.put("store_id",iStoreChannel.getStoreId());
        values.put("device_auto_id",iStoreChannel.getDeviceAutoId());
        values.put("last_uptime",iStoreChannel.getLastUpTime());
        values.put("type",iStoreChannel.getDeviceType());
        values.put("device_flag","0");
        db.replace("store_device_v4",null,values);

        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * Upserts one channel row from the object, whatever its device type. The new row holds only
     * these columns, so picture, property name, serial number and device_order from any earlier
     * row are not carried over.
     */
    @Override
    public void updateIstoreChannel(IStoreChannel iStoreChannel)
    {
        SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
        db.beginTransaction();
        ContentValues values = new ContentValues();

        values.put("module_key",iStoreChannel.getDeviceAutoId() + iStoreChannel.getChannelID());
        values.put("channel_id",iStoreChannel.getChannelID());
        values.put("device_auto_id",iStoreChannel.getDeviceAutoId());
        values.put("property_id",iStoreChannel.getPropretyId());
        values.put("upload_rate",Integer.valueOf(iStoreChannel.getUpLoadRate()));
        values.put("last_uptime",iStoreChannel.getLastUpTime());
        values.put("alias",iStoreChannel.getAlias());
        values.put("channel_online",iStoreChannel.isOnLine() ? "1" : "0");
        values.put("device_flag","0");
        values.put("offline_time","");
        db.replace("store_channel_v8",null,values);

        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * Deletes one channel by its module_key, the device id and channel id joined as text. Blank
     * keys do nothing.
     */
    @Override
    public void deleteIStoreChannel(String deviceChannel)
    {
        if(!isStringEmpty(deviceChannel)){
            SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
            String whereClause = "module_key = ?";
            db.delete("store_channel_v8",whereClause,new String[]{deviceChannel});
            db.close();
        }
    }

    /**
     * Removes a device from the store mapping and all of its channels. Its rows in store_camera_v,
     * channel_status_v and device_picture_v are not touched.
     */
    @Override
    public void deleteDeviceNvr(String deviceAutoID)
    {
        if(!isStringEmpty(deviceAutoID)){
            SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
            String whereClause = "device_auto_id = ?";
            String[] whereArgs = new String[]{deviceAutoID};
            db.delete("store_device_v4",whereClause,whereArgs);
            db.delete("store_channel_v8",whereClause,whereArgs);
            db.close();
        }
    }

    /**
     * Renames one channel by module_key. A blank key does nothing.
     */
    @Override
    public void updateIStoreChannel(String deviceChannel, String alias)
    {
        if(!isStringEmpty(deviceChannel)){
            SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
            String whereClause = "module_key = ?";
            ContentValues values = new ContentValues();
            values.put("alias",alias);
            db.update("store_channel_v8",values,whereClause,new String[]{deviceChannel});
            db.close();
        }
    }

    /**
     * Returns the type of a device within one store. The default is "1" when either id is blank or
     * no row matches, which differs from the "0" default of queryDeviceType(String,
     * SQLiteDatabase).
     */
    @Override
    public String queryDeviceType(String storeID, String deviceID)
    {
        String type = "1";
        if(!isStringEmpty(deviceID) && !isStringEmpty(storeID)){
            SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
            String selection = "device_auto_id = ? AND store_id = ?";
            Cursor cursor = db.query("store_device_v4",null,selection,new String[]{deviceID, storeID},null,null,null,null);
            while(cursor.moveToNext()){
                type = cursor.getString(cursor.getColumnIndex("type"));
            }
            cursor.close();
            db.close();
        }

        return type;
    }

    /**
     * Returns a bean holding only the store's user id and user name. A blank id or unknown store
     * gives a bean with these fields unset, never null.
     */
    @Override
    public IStoreList queryStoreUserByEvent(String storeID)
    {
        IStoreList iStoreList;
        if(isStringEmpty(storeID)){
            iStoreList = new CStoreList();
        }else {
            SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
            String selection = "store_id = ?";
            Cursor cursor = db.query("store_list_v3",null,selection,new String[]{storeID},null,null,null,null);
            iStoreList = new CStoreList();
            while(cursor.moveToNext()){
                iStoreList.setUserID(cursor.getString(cursor.getColumnIndex("user_id")));
                iStoreList.setUserName(cursor.getString(cursor.getColumnIndex("username")));
            }
            cursor.close();
            db.close();
        }

        return iStoreList;
    }

    /**
     * Maps each type "3" device of a store to its picture. A local path saved in device_path_v1 is
     * preferred over the remote device_pic from device_picture_v. A blank store id gives an empty
     * map.
     */
    @Override
    public Map<String, String> queryStoreDeviceList(String storeID)
    {
        Map<String,String> map_result;
        if(isStringEmpty(storeID)){
            map_result = new HashMap<>();
        }else {
            SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
            db.beginTransaction();
            String selection = "store_id = ?";
            Cursor cursor = db.query("device_path_v1",null,selection,new String[]{storeID},null,null,null,null);
            Map<String,String> map_path = new HashMap<>();
            while(cursor.moveToNext()){
                // Keyed by device id only. A device with several channels keeps the path of
                // whichever channel row is read last.
                map_path.put(cursor.getString(cursor.getColumnIndex("device_auto_id")),cursor.getString(cursor.getColumnIndex("store_picture")));
            }

            String sql = "SELECT device_picture_v.* FROM device_picture_v INNER JOIN store_device_v4 ON device_picture_v.device_id = store_device_v4.device_auto_id WHERE store_device_v4.store_id = ? AND store_device_v4.type = 3";
            cursor.close();
            cursor = db.rawQuery(sql,new String[]{storeID});
            map_result = new HashMap<>();
            while(cursor.moveToNext()){
                String deviceID = cursor.getString(cursor.getColumnIndex("device_id"));
                String string = cursor.getString(cursor.getColumnIndex("device_pic"));
                String devicePath = map_path.get(deviceID);
                if(!isStringEmpty(devicePath)){
                    string = devicePath;
                }
                map_result.put(deviceID,string);
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            cursor.close();
            db.close();
        }

        return map_result;
    }

    /**
     * Returns the store owner's phone for a store, or "" when the store is not cached. A null id
     * is bound as the text "null" and matches nothing.
     */
    @Override
    public String queryPhoneNumByStoreId(String storeID)
    {
        String pn = "";
        SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
        String selection = "store_id = ?";
        Cursor cursor = db.query("store_list_v3",null,selection,toArgs(storeID),null,null,null,null);
        while(cursor.moveToNext()){
            pn = cursor.getString(cursor.getColumnIndex("shopowner_phone"));
        }
        cursor.close();
        db.close();
        return pn;
    }

    /**
     * Returns every stored channel status keyed by the bean's module key, limited to one store
     * when an id is given. A blank id gives an empty selection, which returns all rows.
     */
    @Override
    public Map<String, IStoreChannel> queryChannelStatus(String storeID)
    {
        Map<String,IStoreChannel> map = new HashMap<>();
        SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
        String selection = isStringEmpty(storeID) ? "" : "store_id = ?";
        String[] selectionArgs = isStringEmpty(storeID) ? null : new String[]{storeID};
        Cursor cursor = db.query("channel_status_v",null,selection,selectionArgs,null,null,null,null);
        while(cursor.moveToNext()){
            IStoreChannel iStoreChannel = new IStoreChannel();
            iStoreChannel.setStoreId(cursor.getString(cursor.getColumnIndex("store_id")));
            iStoreChannel.setChannelID(cursor.getString(cursor.getColumnIndex("channel_id")));
            iStoreChannel.setDeviceAutoId(cursor.getString(cursor.getColumnIndex("device_auto_id")));
            iStoreChannel.setOnLine("1".equals(cursor.getString(cursor.getColumnIndex("status"))));
            map.put(iStoreChannel.getModuleKey(),iStoreChannel);
        }
        cursor.close();
        db.close();
        return map;
    }

    /**
     * Returns the name of one cached store, or null when none matches. The read runs inside a
     * transaction that is ended without being marked successful.
     */
    @Override
    public String queryStoreNameByStoreId(String storeID) {
        String re = null;
        SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
        db.beginTransaction();
        String selection = "store_id = ?";
        Cursor cursor = db.query("store_list_v3",null,selection,toArgs(storeID),null,null,null,null);
        if(cursor.moveToNext()){
            re = cursor.getString(cursor.getColumnIndex("store_name"));
        }
        cursor.close();
        db.endTransaction();
        db.close();
        return re;
    }

    /**
     * Looks up the names of many stores in one IN query and returns them keyed by store_id. Ids
     * that are not cached are missing from the map, and a null or empty list returns an empty map
     * without opening the database.
     */
    @Override
    public Map<String, String> queryStoreNamesByStoreIds(List<String> storeIDs) {

        Map<String, String> re = new HashMap<>();
        if (storeIDs == null || storeIDs.isEmpty())
            return re;
        SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
        db.beginTransaction();
        StringBuffer sb = new StringBuffer();
        for (String id : storeIDs) {
            // One "?" per id. Example: three ids give "?,?,?" after the trailing comma is cut, and
            // toArgs supplies the three bound values in the same order.
            sb.append("?,");
        }
        String ids = null;
        if(sb.toString().length()>0)
        {
            ids = sb.toString().substring(0,sb.length()-1);
        }
        String sql = "SELECT store_id,store_name FROM store_list_v3 WHERE store_id in ( " +ids + " )";
        Cursor cursor = db.rawQuery(sql,toArgs(storeIDs.toArray()) );
        while (cursor.moveToNext()){
            re.put(cursor.getString(cursor.getColumnIndex("store_id")),cursor.getString(cursor.getColumnIndex("store_name")));
        }
        cursor.close();
        db.endTransaction();
        db.close();
        return re;
    }

    /**
     * Reads the owner id and name from the permitted-store table. A null or empty store id, or an
     * unknown store, gives an empty Shopowner, never null.
     */
    @Override
    public Shopowner queryStoreShopowner(String storeID) {
        Shopowner shopowner = new Shopowner();
        if (storeID == null || storeID.length() == 0) return shopowner;
        String selection = "store_id = ?";
        SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
        Cursor cursor = db.query("store_list_haspermission_v1",null,selection,new String[]{storeID},null,null,null,null);
        if(cursor.moveToNext()){
            shopowner.ownerId = cursor.getString(cursor.getColumnIndex("user_id"));
            shopowner.ownerName = cursor.getString(cursor.getColumnIndex("username"));
        }
        cursor.close();
        db.close();
        return shopowner;
    }
}
