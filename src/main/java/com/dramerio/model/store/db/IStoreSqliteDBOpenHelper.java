/*
 * Creates and versions a per-user SQLite database for store data. onCreate builds every table with
 * CREATE TABLE IF NOT EXISTS and then runs onUpgrade from version 1 up to CURRENT_VERSION, so a
 * fresh database gets the same added columns as one upgraded step by step. onUpgrade runs one case
 * per version between the old and new values, and each case adds columns with ALTER TABLE only
 * when checkColumnExists does not find the column name in the table's stored CREATE text in
 * sqlite_master. The table names are public constants.
 */
package com.dramerio.model.store.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.frame.lib.log.L;
import com.dramerio.model.thridpart.db.BaseSqliteDBOpenHelper;

public class IStoreSqliteDBOpenHelper extends BaseSqliteDBOpenHelper {
    /**
     * Prefix for the file name; the constructor appends the user and ".db".
     */
    private static final String SQLITE_NAME_STORE = "dramerio_store_";
    public static final String TABLE_STORELIST = "store_list_v3";//店铺列表
    public static final String TABLE_STORELIST_HAS_PERMISSION = "store_list_haspermission_v1";//需要权限的店铺列表
    public static final String TABLE_STORELAST = "store_last_v3";//最后查看，不删除
    public static final String TABLE_STORECHANNEL = "store_channel_v8";
    public static final String TABLE_STOREJPUSH = "store_jpush_v1";
    public static final String TABLE_STORESEARCH = "store_search_v1";
    public static final String TABLE_STORETIME = "store_time_v1";//存放各个数据最后一次的更新时间
    public static final String TABLE_STOREPROPERTY = "store_property_v1";
    public static final String TABLE_STOREDEVICE = "store_device_v4";//根据店铺获取设备
    public static final String TABLE_STOREAREA = "store_area_v1";//存放区域信息
    public static final String TABLE_SHOTPIC = "store_shotPic_v2";//存放火眼查询截图记录
    public static final String TABLE_STOREHISTORY = "store_history_v3";////历史查看,不删除
    public static final String TABLE_STORECAMERA = "store_camera_v";//摄像机表
    public static final String TABLE_DEVICEPICTURE = "device_picture_v";//设备图片表
    public static final String TABLE_DEVICEPATH = "device_path_v1";
    public static final String TABLE_STOREUSER = "store_user_v";//店铺user表
    public static final String TABLE_USERGROUP = "group_user_v";//群组表
    public static final String TABLE_ALLGROUP = "group_all_v";//所有群组表
    public static final String TABLE_CHANNELSTATUS = "channel_status_v";//设备状态表
    public static final String TABLE_FACE_STORE_LIST = "store_face_list";
    public static final String TABLE_FACE_DEVICE_LIST = "device_face_list";//人脸设备列表
    /**
     * The upgrade loop runs case i for each i from oldVersion to CURRENT_VERSION - 1, so with 4
     * cases 1, 2 and 3 can run; raising this value needs a new case for the old value or that step
     * does nothing.
     */
    private static final int CURRENT_VERSION = 4;
    /**
     * Each step constant equals the version it upgrades from: case 1 leads to 2, case 2 to 3, case
     * 3 to 4.
     */
    private final int FIRST_UPDATE_DATABASE_VERSION = 1;
    private final int SECOND_UPDATE_DATABASE_VERSION = 2;
    private final int Third_UPDATE_DATABASE_VERSION = 3;
    public IStoreSqliteDBOpenHelper(Context context, String user) {
        // There is one database file per user; for example, user "abc" opens dramerio_store_abc.db.
        super(context, SQLITE_NAME_STORE + user + ".db", null, CURRENT_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The base class's onCreate runs before any of these tables are created.
        super.onCreate(db);
        // The store list is created without more_phone and store_status; onUpgrade adds both right
        // after, while the has-permission table below already lists more_phone in its own CREATE.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_STORELIST + "(store_id text UNIQUE," + "store_name text,sort_letter text," + "store_picture text," + "store_code text,prov text,city text,area text,store_collect text,measure text," + "shopowner text,shopowner_phone text," + "store_phone text,store_detailed_addr text," + "store_remarks text,branch_code text,create_time text,user_id text,username text," + "last_uptime text)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_STORELIST_HAS_PERMISSION + "(store_id text UNIQUE," + "store_name text,sort_letter text," + "store_picture text," + "store_code text,prov text,city text,area text,store_collect text,measure text," + "shopowner text,shopowner_phone text," + "store_phone text,store_detailed_addr text," + "store_remarks text,branch_code text,create_time text,more_phone text,user_id text,username text," + "last_uptime text)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_STORELAST + "(store_id text UNIQUE," + "store_name text,sort_letter text," + "store_picture text," + "store_code text,prov text,city text,area text,store_collect text,measure text," + "shopowner text,shopowner_phone text," + "store_phone text,store_detailed_addr text," + "store_remarks text,branch_code text,create_time text," + "last_uptime text," + "last_savetime text)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_STORECHANNEL + "(module_key text UNIQUE," + "device_auto_id text,channel_id text," + "channel_online text," + "upload_rate text," + "sn text," + "alias text," + "property_id text," + "property_name text," + "offline_time text," + "device_pic text," + "device_flag text," + "device_order Integer," + "last_uptime text)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_STOREPROPERTY + "(property_id text UNIQUE," + "property_name text," + "last_uptime text)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_STOREDEVICE + "(device_auto_id text UNIQUE," + "store_id text," + "type text,device_flag text,status text," + "last_uptime text)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_STOREAREA + "(area_id text UNIQUE," + "parent_area_id text,area_name text," + "sort_letter text," + "level text," + "last_uptime text)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_STOREJPUSH + "(module_id text UNIQUE," + "message_flag text)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_STORESEARCH + "(store_search text UNIQUE," + "last_savetime text)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_STORETIME + "(store_key text UNIQUE," + "last_uptime text)");
        // picPath is the only UNIQUE column here, so no two screenshot rows can share a path;
        // time, rate and realPlay are stored as INTEGER.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_SHOTPIC + "(storeID text,channel text,rate INTEGER,picPath text UNIQUE," + "time INTEGER," + "realPlay INTEGER," + "deviceAutoID text)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_STOREHISTORY + "(module_key text UNIQUE," + "store_id text,channel_id text,device_auto_id text,store_name text,property_name text,store_picture text,last_savetime text)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_STORECAMERA + "(device_auto_id text UNIQUE," + "store_id text,sn text,type_id text,status text,offline_time text,create_time text)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_DEVICEPICTURE + "(device_id text UNIQUE," + "device_pic text,b_auto_id text,create_time text)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_DEVICEPATH + "(module_key text UNIQUE," + "device_auto_id text,store_id text," + "channel_id text," + "store_picture text," + "last_savetime text)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_USERGROUP + "(group_id text UNIQUE," + "group_name text," + "parent_id text," + "branch_code text,depth text," + "is_store text," + "last_uptime text," + "create_time text)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_ALLGROUP + "(group_id text UNIQUE," + "group_name text," + "parent_id text," + "branch_code text,depth text," + "is_store text," + "last_uptime text," + "create_time text)");
        // This table and the face device list below have no UNIQUE column, so SQLite accepts
        // duplicate rows in them.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_CHANNELSTATUS + "(store_id text," + "device_auto_id text,channel_id text,status text," + "create_time text)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_FACE_STORE_LIST + "(store_id text UNIQUE," + "store_name text)");
        // group_id and group_type are not created here; the version-3 step of onUpgrade adds them.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_FACE_DEVICE_LIST + "(store_id text," + "device_auto_id text," + "device_id text," + "alias text,channel_id text)");
        // Starting at version 1 runs every upgrade step on the new tables; the column checks
        // inside each step keep this from trying to add a column twice.
        this.onUpgrade(db, FIRST_UPDATE_DATABASE_VERSION, CURRENT_VERSION);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Example: upgrading from 2 to 4 gives i = 2 and then i = 3, so store_status is added
        // first and then the two face-device columns; the more_phone step is not run.
        for (int i = oldVersion; i < newVersion; i++) {
            switch (i) {
                case FIRST_UPDATE_DATABASE_VERSION:
                    if (!this.checkColumnExists(db, TABLE_STORELIST, "more_phone")) {
                        this.updateStoreTable(db);
                        L.i("hb-4", "修改店铺表结构成功增加more_phone字段");
                    }
                    break;
                case SECOND_UPDATE_DATABASE_VERSION:
                    if (!this.checkColumnExists(db, TABLE_STORELIST, "store_status")) {
                        this.updateStoreTableAddColumnStoreStatus(db);
                        L.i("hb-4", "修改店铺表结构成功增加store_status字段");
                    }
                    break;
                case Third_UPDATE_DATABASE_VERSION:
                    // The two face-device columns are checked separately, so a table that already
                    // has one of them still gets the other.
                    if (!this.checkColumnExists(db, TABLE_FACE_DEVICE_LIST, "group_id")) {
                        this.updateFaceDeviceTableAddColumnGroupId(db);
                        L.i("hb-4", "修改人脸设备列表增加group_id字段");
                    }
                    if (!this.checkColumnExists(db, TABLE_FACE_DEVICE_LIST, "group_type")) {
                        this.updateFaceDeviceTableAddColumnGroupType(db);
                        L.i("hb-4", "修改人脸设备列表增加group_type字段");
                    }
                    break;
                // Any version outside 1 to 3, such as an oldVersion of 0, changes nothing.
                default:
                    break;
            }
        }
    }

    /**
     * SQLite rejects ALTER TABLE ADD for a column name that already exists, which is why each call
     * in onUpgrade is behind a checkColumnExists test.
     */
    private void updateStoreTable(SQLiteDatabase db) {
        db.execSQL("alter table " + TABLE_STORELIST + " add more_phone text");
    }
    private void updateStoreTableAddColumnStoreStatus(SQLiteDatabase db){
        db.execSQL("alter table " + TABLE_STORELIST + " add store_status text");
    }

    private void updateFaceDeviceTableAddColumnGroupId(SQLiteDatabase db) {
        db.execSQL("alter table " + TABLE_FACE_DEVICE_LIST + " add group_id text");
    }

    private void updateFaceDeviceTableAddColumnGroupType(SQLiteDatabase db) {
        db.execSQL("alter table " + TABLE_FACE_DEVICE_LIST + " add group_type text");
    }
    /**
     * Tells whether a table's CREATE statement mentions a column by searching sqlite_master
     * instead of querying the table itself.
     */
    private boolean checkColumnExists(SQLiteDatabase db, String tableName
            , String columnName) {
        boolean result = false;
        Cursor cursor = null;
        try {
            // The pattern matches the column name anywhere in the stored CREATE text, and SQLite's
            // LIKE ignores ASCII case; for store_list_v3 and more_phone the query looks for
            // '%more_phone%'. ALTER TABLE ADD rewrites that stored text, so columns added earlier
            // are found too.
            cursor = db.rawQuery(
                    "select * from sqlite_master where name = ? and sql like ?"
                    , new String[]{tableName, "%" + columnName + "%"});
            // moveToFirst is true only when at least one sqlite_master row matched the table name
            // and pattern.
            result = null != cursor && cursor.moveToFirst();
        } catch (Exception e) {
            // a failed lookup counts as "column not found"
        } finally {
            // Runs even after an exception, so the cursor is closed whether or not the query
            // succeeded.
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // Stays false when the query throws or finds no row, which leads onUpgrade to attempt the
        // ALTER TABLE.
        return result;
    }
}
