/*
 * Wraps the per-user permission SQLite DAO, so callers store and read module codes, user
 * functions, user widgets and module order through one object. Writes pass straight through to the
 * DAO. Reads run the DAO query on the calling thread and hand its result to the callback before
 * returning. Callbacks are only ever invoked through their success method.
 */
package com.dramerio.model.permission.model;

import android.content.Context;

import com.frame.lib.task.TaskManager;
import com.dramerio.model.permission.db.IPermissionSqliteDBDao;
import com.dramerio.model.permission.db.IPermissionSqliteDBImpl;
import com.dramerio.model.permission.db.bean.CWidgetList;
import com.dramerio.model.permission.db.bean.IModuleList;
import com.dramerio.model.permission.db.bean.IWidgetList;
import com.dramerio.model.permission.db.bean.ModuleOrderBean;
import com.dramerio.model.permission.model.interf.IUserFunctionCallback;
import com.dramerio.model.thridpart.volley.BaseIF;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @desc 存储所有权限的数据库管理类，封装了所有权限的数据库功能
 * 
 *
 */
public class CPermissionDatabase {

    /**
     * Bound at construction to one user name; using a different user needs a new
     * CPermissionDatabase.
     */
    private IPermissionSqliteDBDao mIPermissionSqliteDBDao;
    private TaskManager mTaskManager = new TaskManager();

    public CPermissionDatabase(Context context, String userName) {
        mIPermissionSqliteDBDao = new IPermissionSqliteDBImpl(context, userName);
    }

    /**
     * 存储所有模块code集合
     * @param list
     */
    public void replaceModuleList(List<IModuleList> list) {
        mIPermissionSqliteDBDao.replaceModuleList(list);
    }

    /**
     * 存储用户功能集合
     * @param array
     */
    public void replaceFunctionList(String[] array) {
        mIPermissionSqliteDBDao.replaceFunctionList(array);
    }

    public void replaceAllModuleOrder(ArrayList<ModuleOrderBean> allmodule) {
        mIPermissionSqliteDBDao.replaceAllModuleOrder(allmodule);
    }

    public void queryAllModuleOrder(final BaseIF<ArrayList<ModuleOrderBean>> callback) {
        // With a null callback the query is skipped entirely rather than run and discarded.
        if (null != callback) {
            callback.onSuccess(mIPermissionSqliteDBDao.queryAllModuleOrder());
        }
    }

    public void queryWidgetByWidgetId(final String widgetId, final BaseIF<ModuleOrderBean> callback) {
        if (null != callback) {
            callback.onSuccess(mIPermissionSqliteDBDao.queryWidgetByWidgetId(widgetId));
        }
    }

    /**
     * 存储用户所有控件
     * @param list
     */
    public void replaceWidgetList(List<IWidgetList> list) {
        mIPermissionSqliteDBDao.replaceWidgetList(list);
    }

    /**
     * 查询某个code是否是用户权限功能
     * @param code
     * @param callback
     */
    public void queryUserFunction(final String code, final IUserFunctionCallback<Boolean> callback) {
        if (null != callback) {
            // The DAO's answer goes through the callback's success method even though no HTTP call
            // happens here; this class never calls the failure method.
            callback.onUserFunctionHTTPSuccess(mIPermissionSqliteDBDao.queryUserFunction(code));
        }
    }

    /**
     * 查询控件是否是用户权限功能
     * @param widgetID
     * @param callback
     */
    public void queryUserWidget(final String widgetID, final IUserFunctionCallback<Boolean> callback) {
        if (null != callback) {
            callback.onUserFunctionHTTPSuccess(mIPermissionSqliteDBDao.queryUserWidget(widgetID));
        }
    }

    /**
     * Passes the DAO's widget record for this id to the success method unchanged, whatever the DAO
     * returns.
     */
    public void queryUserWidgetBean(final String widgetID, final IUserFunctionCallback<IWidgetList> callback) {
        if (null != callback) {
            callback.onUserFunctionHTTPSuccess(mIPermissionSqliteDBDao.queryUserWidgetBean(widgetID));
        }
    }

    public void queryAllUserWidget(final BaseIF<ArrayList<CWidgetList>> callback) {
        if (null != callback) {
            callback.onSuccess(mIPermissionSqliteDBDao.queryAllUserWidget());
        }
    }

    /**
     * 删除某个表
     * @param tableName
     */
    public void deleteTable(String tableName) {
        // CPermissionManager calls this with a literal table name after a failed download, so that
        // name has to match a table the DAO uses.
        mIPermissionSqliteDBDao.deleteTable(tableName);
    }
}
