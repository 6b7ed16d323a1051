/*
 * Names a per-user SQLite file and creates its four permission tables, all with text columns, when
 * the file is first created. The table-name constants are public so the DAO uses the same names in
 * its queries.
 */
package com.dramerio.model.permission.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dramerio.model.thridpart.db.BaseSqliteDBOpenHelper;

/**
 * 全局管理Sqlite数据库的HELPER类
 */
public class IPermissionSqliteDBOPenHelper extends BaseSqliteDBOpenHelper {

	private static final int CURRENT_VERSION = 1; // 数据库版本
	/**
	 * A separate file per user, e.g. userName "abc" gives dramerio_permission_abc.db.
	 */
	private static final String SQLITE_NAME_PERSSION = "dramerio_permission_";// 数据库名称前缀

	public static final String TABLE_MODULELIST = "all_module_v1";// 模块表
	public static final String TABLE_ALL_MODULE_ORDER = "user_all_module_order_v5"; // 所有的插件的顺序表
	public static final String TABLE_USER_FUNCTION = "user_function_v1";// 当前用户下所拥有的模块功能表
	public static final String TABLE_USER_WIDGET = "user_widget_v1";// 当前用户下所拥有的模块表

	public IPermissionSqliteDBOPenHelper(Context context,String userName) {
		// The file name is the prefix plus the raw user name plus ".db", so a null user name gives
		// "dramerio_permission_null.db".
		super(context, SQLITE_NAME_PERSSION + userName + ".db", null,
				CURRENT_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The base class's onCreate runs before these tables are created.
		super.onCreate(db);
		// IF NOT EXISTS keeps each statement from failing when the table is already present. The
		// UNIQUE columns are what make the DAO's replaceOrThrow overwrite rows with a repeated
		// key.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_MODULELIST
				+ "(code text UNIQUE,parent_code text,name text)");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_USER_FUNCTION
				+ "(code text UNIQUE,name text)");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_USER_WIDGET
				+ "(code text UNIQUE,widget_id text)");
		// In this table widget_id is the UNIQUE key, whereas user_widget_v1 is keyed on code.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_ALL_MODULE_ORDER
				+ "(widget_id text UNIQUE,widget text,number text," +
				"widget_e_name text,widget_type_id text,widget_type_name text," +
				"status text,reg_status text,open text,recommend text,hide text,deadline text)");
	}
}
