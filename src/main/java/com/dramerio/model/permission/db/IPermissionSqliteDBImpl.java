/*
 * Stores one user's permission data in four SQLite tables reached through a shared per-user open
 * helper: module list, function codes, user widgets and the full widget order table. Each replace
 * method deletes every row of its table and inserts the new rows inside one transaction, skipping
 * entries whose key is blank. Query methods read rows back into beans or answer with a boolean.
 * Each method that opens the database closes it again before a normal return, so no connection is
 * kept between calls.
 */
package com.dramerio.model.permission.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dramerio.model.permission.db.bean.CWidgetList;
import com.dramerio.model.permission.db.bean.IModuleList;
import com.dramerio.model.permission.db.bean.IWidgetList;
import com.dramerio.model.permission.db.bean.ModuleOrderBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局管理Sqlite数据库的实现类
 */
public class IPermissionSqliteDBImpl implements IPermissionSqliteDBDao {

	/**
	 * Built from the user name, so this instance only reads and writes that user's database file.
	 */
	private IPermissionSqliteDBOPenHelper mIPermissionSqliteDBOPenHelper;// 全局管理数据库的HELPER类

	public IPermissionSqliteDBImpl(Context context,String userName) {
		mIPermissionSqliteDBOPenHelper = new IPermissionSqliteDBOPenHelper(
				context,userName);
	}

	@Override
	public void replaceModuleList(List<IModuleList> lists) {
		// Unlike the other replace methods, a null or empty list returns before the table is
		// cleared, so the old module rows stay.
		if (isListEmpty(lists)) {
			return;
		}

		SQLiteDatabase db = mIPermissionSqliteDBOPenHelper
				.getWritableDatabase();
		// The delete and all inserts commit together only when setTransactionSuccessful is reached
		// before endTransaction.
		db.beginTransaction();
		db.delete(IPermissionSqliteDBOPenHelper.TABLE_MODULELIST, null, null);
		ContentValues values = new ContentValues();

		for (IModuleList iModuleList : lists) {
			// Blank or whitespace-only codes are skipped because code is the table's UNIQUE
			// column.
			if (isTextEmpty(iModuleList.getCode())) {
				continue;
			}

			// One ContentValues is reused for every row, and clearing it stops keys from the
			// previous row carrying over.
			values.clear();
			values.put("code", iModuleList.getCode());
			values.put("parent_code", iModuleList.getParentCode());
			values.put("name", iModuleList.getName());
			// Because code is UNIQUE, a repeated code replaces the earlier row. For example, codes
			// A, B, A leave two rows, with A holding the second A's parent_code and name.
			db.replaceOrThrow(IPermissionSqliteDBOPenHelper.TABLE_MODULELIST, null, values);
		}

		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}

	@Override
	public void replaceFunctionList(String[] lists) {
		SQLiteDatabase db = mIPermissionSqliteDBOPenHelper
				.getWritableDatabase();
		db.beginTransaction();
		db.delete(IPermissionSqliteDBOPenHelper.TABLE_USER_FUNCTION, null, null);
		ContentValues values = new ContentValues();

		// A null or empty array still clears the table, leaving the user with no function codes.
		if (!isArrayEmpty(lists)) {
			for (String code : lists) {
				if (isTextEmpty(code)) {
					continue;
				}

				values.clear();
				values.put("code", code);
				db.replaceOrThrow(IPermissionSqliteDBOPenHelper.TABLE_USER_FUNCTION, null, values);
			}
		}

		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}

	@Override
	public void replaceAllModuleOrder(ArrayList<ModuleOrderBean> iIPermissionOrderList) {
		SQLiteDatabase db = mIPermissionSqliteDBOPenHelper
				.getWritableDatabase();
		db.beginTransaction();
		db.delete(IPermissionSqliteDBOPenHelper.TABLE_ALL_MODULE_ORDER, null, null);
		ContentValues values = new ContentValues();

		if (!isListEmpty(iIPermissionOrderList)) {
			for (ModuleOrderBean iIPermissionOrder : iIPermissionOrderList) {
				// Rows are keyed by widget_id, which is UNIQUE in this table, so the last entry
				// with a given id wins.
				if (isTextEmpty(iIPermissionOrder.widget_id)) {
					continue;
				}

				values.clear();
				values.put("widget", iIPermissionOrder.widget);
				values.put("widget_id", iIPermissionOrder.widget_id);
				values.put("widget_type_id", iIPermissionOrder.widget_type_id);
				values.put("widget_e_name",iIPermissionOrder.widget_e_name);
				// The bean field type_name is stored in the widget_type_name column and read back
				// from it.
				values.put("widget_type_name",iIPermissionOrder.type_name);
				values.put("deadline", iIPermissionOrder.deadline);
				// The bean's order field is stored in the number column, and both queries read it
				// back from there.
				values.put("number", iIPermissionOrder.order);
				values.put("status",iIPermissionOrder.status);
				values.put("open",iIPermissionOrder.open);
				values.put("reg_status",iIPermissionOrder.reg_status);
				values.put("recommend",iIPermissionOrder.recommend);
				values.put("hide",iIPermissionOrder.hide);
				db.replaceOrThrow(IPermissionSqliteDBOPenHelper.TABLE_ALL_MODULE_ORDER, null, values);
			}
		}

		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}

	@Override
	public ArrayList<ModuleOrderBean> queryAllModuleOrder() {
		ArrayList<ModuleOrderBean> iIPermissionOrderList = new ArrayList<ModuleOrderBean>();
		SQLiteDatabase db = mIPermissionSqliteDBOPenHelper
				.getWritableDatabase();
		// No orderBy is given, so the list comes back in SQLite's scan order, not sorted by
		// number.
		Cursor cursor = db.query(IPermissionSqliteDBOPenHelper.TABLE_ALL_MODULE_ORDER, null, null, null, null, null, null, null);
		ModuleOrderBean iIPermissionOrder = null;

		while (cursor.moveToNext()) {
			iIPermissionOrder = new ModuleOrderBean();
			iIPermissionOrder.order =cursor.getString(cursor.getColumnIndex("number"));
			iIPermissionOrder.widget_id = cursor.getString(cursor.getColumnIndex("widget_id"));

			iIPermissionOrder.deadline = cursor.getString(cursor.getColumnIndex("deadline"));
			iIPermissionOrder.widget = cursor.getString(cursor.getColumnIndex("widget"));

			iIPermissionOrder.widget_e_name  = cursor.getString(cursor.getColumnIndex("widget_e_name"));
			iIPermissionOrder.type_name  = cursor.getString(cursor.getColumnIndex("widget_type_name"));
			iIPermissionOrder.widget_type_id  = cursor.getString(cursor.getColumnIndex("widget_type_id"));

			iIPermissionOrder.status = cursor.getString(cursor.getColumnIndex("status"));
			iIPermissionOrder.open = cursor.getString(cursor.getColumnIndex("open"));
			iIPermissionOrder.reg_status = cursor.getString(cursor.getColumnIndex("reg_status"));
			iIPermissionOrder.recommend = cursor.getString(cursor.getColumnIndex("recommend"));
			iIPermissionOrder.hide = cursor.getString(cursor.getColumnIndex("hide"));


			iIPermissionOrderList.add(iIPermissionOrder);
		}
		cursor.close();
		db.close();
		return iIPermissionOrderList;
	}

	@Override
	public ModuleOrderBean queryWidgetByWidgetId(String widgetId) {
		SQLiteDatabase db = mIPermissionSqliteDBOPenHelper
				.getWritableDatabase();
		ModuleOrderBean iIPermissionOrder = null;
		String whereClause="widget_id = ?";
		// String.valueOf turns a null id into the text "null", so a null argument matches only a
		// row whose widget_id is literally "null".
		Cursor cursor = db.query(IPermissionSqliteDBOPenHelper.TABLE_ALL_MODULE_ORDER, null, whereClause, new String[]{String.valueOf(widgetId)}, null, null, null, null);

		// widget_id is UNIQUE here, so at most one row matches. When none does, the method returns
		// null.
		if (cursor.moveToNext()) {
			iIPermissionOrder = new ModuleOrderBean();
			iIPermissionOrder.order =cursor.getString(cursor.getColumnIndex("number"));
			iIPermissionOrder.widget_id = cursor.getString(cursor.getColumnIndex("widget_id"));
			iIPermissionOrder.deadline = cursor.getString(cursor.getColumnIndex("deadline"));
			iIPermissionOrder.widget = cursor.getString(cursor.getColumnIndex("widget"));
			iIPermissionOrder.widget_e_name  = cursor.getString(cursor.getColumnIndex("widget_e_name"));
			iIPermissionOrder.type_name  = cursor.getString(cursor.getColumnIndex("widget_type_name"));
			iIPermissionOrder.widget_type_id  = cursor.getString(cursor.getColumnIndex("widget_type_id"));

			iIPermissionOrder.status = cursor.getString(cursor.getColumnIndex("status"));
			iIPermissionOrder.open = cursor.getString(cursor.getColumnIndex("open"));
			iIPermissionOrder.reg_status = cursor.getString(cursor.getColumnIndex("reg_status"));
			iIPermissionOrder.recommend = cursor.getString(cursor.getColumnIndex("recommend"));
			iIPermissionOrder.hide = cursor.getString(cursor.getColumnIndex("hide"));

		}
		cursor.close();
		db.close();
		return iIPermissionOrder;
	}

	@Override
	public void replaceWidgetList(List<IWidgetList> lists) {
		SQLiteDatabase db = mIPermissionSqliteDBOPenHelper
				.getWritableDatabase();
		db.beginTransaction();
		db.delete(IPermissionSqliteDBOPenHelper.TABLE_USER_WIDGET, null, null);
		ContentValues values = new ContentValues();

		if (!isListEmpty(lists)) {
			for (IWidgetList iIPermissionOrder : lists) {
				// Both fields must be non-blank. Since code is this table's UNIQUE column, two
				// widgets sharing a code keep only the later one.
				if (isTextEmpty(iIPermissionOrder.getCode())
						|| isTextEmpty(iIPermissionOrder.getWidgetID())) {
					continue;
				}

				values.clear();
				values.put("code", iIPermissionOrder.getCode());
				values.put("widget_id", iIPermissionOrder.getWidgetID());
				db.replaceOrThrow(IPermissionSqliteDBOPenHelper.TABLE_USER_WIDGET, null, values);
			}
		}

		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}

	@Override
	public boolean queryUserFunction(String code) {
		boolean result = false;
		
		// A blank code returns false without opening the database.
		if (!isTextEmpty(code)) {
			SQLiteDatabase db = mIPermissionSqliteDBOPenHelper
					.getWritableDatabase();
			String whereClause = "code = ?";
			Cursor cursor = db.query(
					IPermissionSqliteDBOPenHelper.TABLE_USER_FUNCTION, null,
					whereClause, new String[]{code}, null, null, null, null);

			if (cursor.moveToNext()) {
				result = true;
			}
			cursor.close();
			db.close();
		}
		return result;
	}

	@Override
	public boolean queryUserWidget(String widgetID) {
		boolean result = false;

		if (!isTextEmpty(widgetID)) {
			SQLiteDatabase db = mIPermissionSqliteDBOPenHelper
					.getWritableDatabase();
			String whereClause = "widget_id = ?";
			Cursor cursor = db.query(
					IPermissionSqliteDBOPenHelper.TABLE_USER_WIDGET, null,
					whereClause, new String[]{widgetID}, null, null, null, null);

			// Only the existence of a matching row matters; its columns are not read.
			if (cursor.moveToNext()) {
				result = true;
			}

			cursor.close();
			db.close();
		}
		return result;
	}

	@Override
	public CWidgetList queryUserWidgetBean(String widgetID) {
		CWidgetList result = null;
		if (!isTextEmpty(widgetID)) {
			SQLiteDatabase db = mIPermissionSqliteDBOPenHelper
					.getWritableDatabase();
			String whereClause = "widget_id = ?";
			Cursor cursor = db.query(
					IPermissionSqliteDBOPenHelper.TABLE_USER_WIDGET, null,
					whereClause, new String[]{widgetID}, null, null, null, null);
			
			// widget_id is not UNIQUE in this table, so when several codes share one widget id,
			// only the first row the cursor returns is used.
			if(cursor.moveToNext()) {		
				result = new CWidgetList();
				result.setCode(cursor.getString(cursor.getColumnIndex("code")));
				result.setWidgetID(cursor.getString(cursor.getColumnIndex("widget_id")));
			}

			cursor.close();
			db.close();
		}
		return result;
	}

	@Override
	public ArrayList<CWidgetList> queryAllUserWidget() {
		ArrayList<CWidgetList> list = new ArrayList<CWidgetList>();
		SQLiteDatabase db = mIPermissionSqliteDBOPenHelper.getWritableDatabase();
		Cursor cursor = db.query(IPermissionSqliteDBOPenHelper.TABLE_USER_WIDGET,
				null, null, null, null, null, null, null);
		CWidgetList iIWidgetList = null;
		while (cursor.moveToNext()) {
			iIWidgetList = new CWidgetList();
			iIWidgetList.setCode(cursor.getString(cursor.getColumnIndex("code")));
			iIWidgetList.setWidgetID(cursor.getString(cursor.getColumnIndex("widget_id")));
			list.add(iIWidgetList);
		}
		cursor.close();
		db.close();
		return list;
	}

	@Override
	public void deleteTable(String tableName) {
		// A blank name does nothing. The delete runs without a transaction and removes every row
		// of the named table.
		if (!isTextEmpty(tableName)) {
			SQLiteDatabase db = mIPermissionSqliteDBOPenHelper
					.getWritableDatabase();
			db.delete(tableName, null, null);
			db.close();
		}
	}

	private boolean isListEmpty(List<?> list) {
		return list == null || list.size() == 0;
	}

	/**
	 * The trim makes a whitespace-only string count as empty, the same as null.
	 */
	private boolean isTextEmpty(String text) {
		return text == null || text.trim().length() == 0;
	}

	private boolean isArrayEmpty(Object[] array) {
		return array == null || array.length == 0;
	}

}
