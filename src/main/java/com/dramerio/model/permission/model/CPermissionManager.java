/*
 * Central entry point for permissions, pairing CPermissionNetwork for downloads with
 * CPermissionDatabase for the local copy. On success, each request method replaces the stored
 * data; on failure, it deletes the matching table. Either way it then passes the outcome to the
 * caller's callback. The query and check methods read only from the database. Every method first
 * calls resetPermissionDatabase, so the database side works even if init never ran, but the
 * network side needs init to have set mPermissionNetwork.
 */
package com.dramerio.model.permission.model;

import android.content.Context;

import com.frame.lib.log.L;
import com.frame.lib.utils.SPUtils;
import com.dramerio.model.permission.db.bean.CWidgetList;
import com.dramerio.model.permission.db.bean.IModuleList;
import com.dramerio.model.permission.db.bean.IWidgetList;
import com.dramerio.model.permission.db.bean.ModuleOrderBean;
import com.dramerio.model.permission.http.bean.ModuleOrderListEntity;
import com.dramerio.model.permission.model.interf.IModuleListCallback;
import com.dramerio.model.permission.model.interf.IUserFunctionCallback;
import com.dramerio.model.permission.model.interf.IUserWidgetCallback;
import com.dramerio.model.thridpart.module.factory.IPermissionCallback;
import com.dramerio.model.thridpart.module.factory.IPermissionFactory;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.OnRequestListener;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @desc 权限的控制中心，内部保存了网络权限类、本地数据库权限类两个对象，这两个对象协作完成所有的功能，
 * 其他模块无需管理网络与本地的权限问题，只需调用该类的方法即可
 * 
 *
 */
public class CPermissionManager implements IPermissionManager, IPermissionFactory {

    private CPermissionNetwork mPermissionNetwork;
    private CPermissionDatabase mPermissionDatabase;

    /**
     * Created lazily in getInstance; both collaborators stay null until init or
     * resetPermissionDatabase sets them.
     */
    private static CPermissionManager instance = null;

    private CPermissionManager() {}

    public static CPermissionManager getInstance() {
        if (null == instance) {
            instance = new CPermissionManager();
        }
        return instance;
    }

    /**
     * 初始化权限的网络、本地数据库对象
     * @param context
     * @param userName
     */
    public void init(Context context, String userName) {
        // Calling init again replaces both objects, which switches storage to the new user name.
        mPermissionNetwork = new CPermissionNetwork();
        mPermissionDatabase = new CPermissionDatabase(context, userName);
    }

    @Override
    public void requestModuleList(final IModuleListCallback callback) {
        resetPermissionDatabase();
        mPermissionNetwork.requestModuleList(new IModuleListCallback() {
            @Override
            public void onModuleListHTTPSuccess(List<IModuleList> list) {
                // The store is written before the caller is told, so the callback runs after
                // replaceModuleList has returned.
                mPermissionDatabase.replaceModuleList(list);
                if (null != callback) {
                    callback.onModuleListHTTPSuccess(list);
                }
            }

            @Override
            public void onModuleListHTTPFailed(VolleyEntity volleyEntity) {
                // On failure the stored module table is dropped rather than kept, so later reads
                // do not get the list from an earlier download.
                mPermissionDatabase.deleteTable("all_module_v1");
                if (null != callback) {
                    callback.onModuleListHTTPFailed(volleyEntity);
                }
            }
        });
    }

    @Override
    public void requestUserFunction(final IUserFunctionCallback<String[]> callback) {
        resetPermissionDatabase();
        mPermissionNetwork.requestFunctionList(new IUserFunctionCallback<String[]>() {
            @Override
            public void onUserFunctionHTTPSuccess(String[] array) {
                mPermissionDatabase.replaceFunctionList(array);
                if (null != callback) {
                    callback.onUserFunctionHTTPSuccess(array);
                }
            }

            @Override
            public void onUserFunctionHTTPFailed(VolleyEntity volleyEntity) {
                // Same rule for functions: a failed download removes user_function_v1 before the
                // caller's failure callback runs.
                mPermissionDatabase.deleteTable("user_function_v1");
                if (null != callback) {
                    callback.onUserFunctionHTTPFailed(volleyEntity);
                }
            }
        });
    }

    @Override
    public void requestUserWidget(final IUserWidgetCallback callback) {
        resetPermissionDatabase();
        mPermissionNetwork.requestWidgetList(new IUserWidgetCallback() {
            @Override
            public void onUserWidgetHTTPSuccess(List<IWidgetList> list) {
                mPermissionDatabase.replaceWidgetList(list);
                if (null != callback) {
                    callback.onUserWidgetHTTPSuccess(list);
                }
            }

            @Override
            public void onUserWidgetHTTPFailed(VolleyEntity volleyEntity) {
                // A failed widget download removes user_widget_v1, so checkUserWidget afterwards
                // reads from an emptied store.
                mPermissionDatabase.deleteTable("user_widget_v1");
                if (null != callback) {
                    callback.onUserWidgetHTTPFailed(volleyEntity);
                }
            }
        });
    }

    @Override
    public void queryUserFunction(final String code, final IUserFunctionCallback<Boolean> callback) {
        resetPermissionDatabase();
        mPermissionDatabase.queryUserFunction(code, callback);
    }

    @Override
    public void queryUserWidgetBean(String widgetID, IUserFunctionCallback<IWidgetList> callback) {
        resetPermissionDatabase();
        mPermissionDatabase.queryUserWidgetBean(widgetID, callback);
    }

    @Override
    public void checkUserFunction(final String code, final IPermissionCallback<Boolean> callback) {
        resetPermissionDatabase();
        // CPermissionDatabase.queryUserFunction only calls the success method, which is why the
        // failure body below is empty; the Boolean is forwarded as it is, null included.
        mPermissionDatabase.queryUserFunction(code, new IUserFunctionCallback<Boolean>() {
            @Override
            public void onUserFunctionHTTPSuccess(Boolean aBoolean) {
                if (null != callback) {
                    callback.onPermissionResult(aBoolean);
                }
            }

            @Override
            public void onUserFunctionHTTPFailed(VolleyEntity volleyEntity) {

            }
        });
    }

    @Override
    public void checkUserWidget(String code, final IPermissionCallback<Boolean> callback) {
        resetPermissionDatabase();
        // As in checkUserFunction, only the success path can run, and the DAO's Boolean reaches
        // onPermissionResult unchanged.
        mPermissionDatabase.queryUserWidget(code, new IUserFunctionCallback<Boolean>() {
            @Override
            public void onUserFunctionHTTPSuccess(Boolean aBoolean) {
                if (null != callback) {
                    callback.onPermissionResult(aBoolean);
                }
            }

            @Override
            public void onUserFunctionHTTPFailed(VolleyEntity volleyEntity) {

            }
        });
    }

    @Override
    public void checkUserWidget(String code, String iModuleId, IPermissionCallback<Boolean> callback) {
        // iModuleId is ignored, so the answer is the same as checkUserWidget(code, callback).
        checkUserWidget(code, callback);
    }

    @Override
    public void queryAllUserWidget(BaseIF<ArrayList<CWidgetList>> callback) {
        resetPermissionDatabase();
        mPermissionDatabase.queryAllUserWidget(callback);
    }

    public void requestAllModuleOrder(final OnRequestListener<ModuleOrderListEntity> callback) {
        resetPermissionDatabase();
        mPermissionNetwork.requestAllModuleOrder(new OnRequestListener<ModuleOrderListEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, ModuleOrderListEntity moduleOrderListEntity) {
                // Flattens every group's detail into one list. For example, groups holding 3, 0
                // and 2 beans store 5 beans in group order. A null response or null data stores an
                // empty list, and the caller still receives the null entity.
                ArrayList<ModuleOrderBean> allmodule = new ArrayList<ModuleOrderBean>();
                if (null != moduleOrderListEntity && null != moduleOrderListEntity.data) {
                    for (ModuleOrderListEntity.ModuleItem moduleItem : moduleOrderListEntity.data) {
                        if (null != moduleItem.detail && moduleItem.detail.size() > 0) {
                            allmodule.addAll(moduleItem.detail);
                        }
                    }
                }
                mPermissionDatabase.replaceAllModuleOrder(allmodule);
                if (null != callback) {
                    callback.onRequestSuccess(requestCode, moduleOrderListEntity);
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                // Uses the module-order table name with its own suffix; deleteTable receives it
                // unchanged.
                mPermissionDatabase.deleteTable("user_all_module_order_v5");
                if (null != callback) {
                    callback.onRequestFailed(requestCode, volleyEntity);
                }
            }
        });
    }

    public void queryAllModuleOrder(BaseIF<ArrayList<ModuleOrderBean>> callback) {
        resetPermissionDatabase();
        mPermissionDatabase.queryAllModuleOrder(callback);
    }

    @Override
    public void queryWidgetByWidgetId(String widgetId, BaseIF<ModuleOrderBean> callback) {
        resetPermissionDatabase();
        mPermissionDatabase.queryWidgetByWidgetId(widgetId, callback);
    }

    /**
     * 权限数据库对象为空时，按当前登录用户名重新新建
     */
    public void resetPermissionDatabase() {
        // Only rebuilds when the field is null, so an existing database opened for another user is
        // kept.
        if (null == mPermissionDatabase) {
            L.i("lbin6666", "permissiondatabase is null");
            // Reads the user name saved under currentLoginUserName and passes whatever SPUtils
            // returns to the new database, including when nothing was saved.
            String username = SPUtils.getStringValue("currentLoginUserName");
            mPermissionDatabase = new CPermissionDatabase(AppMgrUtils.getInstance().getContext(), username);
        }

    }
}
