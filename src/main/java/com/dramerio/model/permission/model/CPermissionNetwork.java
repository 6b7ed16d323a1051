/*
 * Fetches permission data over HTTP and turns the raw responses into the callback types the rest
 * of the app expects. Each request method hands an anonymous OnRequestListener to the shared DAO.
 * On success, that listener checks the response code: only "0" counts as success, and any other
 * code goes through the same failure callback as a transport error. The module list response is
 * flattened from a three-level tree into one list linked by parent codes, and widget entries are
 * mapped one to one. The module order request passes its listener through with no checking.
 */
package com.dramerio.model.permission.model;

import com.dramerio.model.permission.db.bean.CModuleList;
import com.dramerio.model.permission.db.bean.CWidgetList;
import com.dramerio.model.permission.db.bean.IModuleList;
import com.dramerio.model.permission.db.bean.IWidgetList;
import com.dramerio.model.permission.http.IPermissionHttpDao;
import com.dramerio.model.permission.http.IPermissionHttpImpl;
import com.dramerio.model.permission.http.bean.FunctionListEntity;
import com.dramerio.model.permission.http.bean.ModuleListEntity;
import com.dramerio.model.permission.http.bean.ModuleOrderListEntity;
import com.dramerio.model.permission.http.bean.WidgetListEntity;
import com.dramerio.model.permission.model.interf.IModuleListCallback;
import com.dramerio.model.permission.model.interf.IUserFunctionCallback;
import com.dramerio.model.permission.model.interf.IUserWidgetCallback;
import com.dramerio.model.thridpart.volley.OnRequestListener;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

public class CPermissionNetwork {
    /**
     * One DAO instance per CPermissionNetwork, shared by all four request methods.
     */
    private IPermissionHttpDao mIPermissionHttpDao = new IPermissionHttpImpl();

    public void requestModuleList(final IModuleListCallback callback) {
        mIPermissionHttpDao.requestAllModule(new OnRequestListener<ModuleListEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, ModuleListEntity moduleListEntity) {
                // A transport success can still carry a business error, so any code other than "0"
                // is sent into this listener's own onRequestFailed, wrapped in a VolleyEntity
                // built from the server code and msg, and callers get one failure path.
                if (!"0".equals(moduleListEntity.getCode())) {
                    onRequestFailed(requestCode, new VolleyEntity(moduleListEntity.getCode(), moduleListEntity.getMsg()));
                } else {
                    // Builds the list in pre-order: each node is added before its children. For
                    // example, top-level A with child B, and B with child C, gives [A (parent
                    // "1"), B (parent A), C (parent B)]. Top-level entries always get the fixed
                    // parent code "1".
                    List<IModuleList> newList = new ArrayList<>();
                    // getData() must not be null when the code is "0", because the loop
                    // dereferences it directly.
                    for (ModuleListEntity.ModuleListInfo moduleListInfo : moduleListEntity.getData()) {
                        IModuleList iModuleList = new CModuleList();
                        iModuleList.setParentCode("1");
                        iModuleList.setCode(moduleListInfo.getCode());
                        iModuleList.setName(moduleListInfo.getName());
                        newList.add(iModuleList);

                        List<ModuleListEntity.ModuleSubInfo> listSub = moduleListInfo.getSub();
                        // A null or empty sub list only skips the children of this entry; the
                        // entry itself is already in newList.
                        if (listSub == null || listSub.size() == 0) {
                            continue;
                        }
                        for (ModuleListEntity.ModuleSubInfo moduleSubInfo : listSub) {
                            IModuleList iModuleListSub = new CModuleList();
                            iModuleListSub.setParentCode(moduleListInfo.getCode());
                            iModuleListSub.setCode(moduleSubInfo.getCode());
                            iModuleListSub.setName(moduleSubInfo.getName());
                            newList.add(iModuleListSub);

                            List<ModuleListEntity.ModuleSubItemInfo> listSubIteminfo = moduleSubInfo.getSub();
                            if (listSubIteminfo == null || listSubIteminfo.size() == 0) {
                                continue;
                            }
                            for (ModuleListEntity.ModuleSubItemInfo moduleSubItemInfo : listSubIteminfo) {
                                IModuleList iModuleListSubItem = new CModuleList();
                                iModuleListSubItem.setParentCode(moduleSubInfo.getCode());
                                iModuleListSubItem.setCode(moduleSubItemInfo.getCode());
                                iModuleListSubItem.setName(moduleSubItemInfo.getName());
                                newList.add(iModuleListSubItem);
                            }
                        }
                    }
                    // A null callback is allowed; the built list is then simply dropped.
                    if (callback != null) {
                        callback.onModuleListHTTPSuccess(newList);
                    }
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if (callback != null) {
                    callback.onModuleListHTTPFailed(volleyEntity);
                }
            }
        });
    }

    public void requestFunctionList(final IUserFunctionCallback<String[]> callback) {
        mIPermissionHttpDao.requestUserFunction(new OnRequestListener<FunctionListEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, FunctionListEntity functionListEntity) {
                if (!"0".equals(functionListEntity.getCode())) {
                    onRequestFailed(requestCode, new VolleyEntity(functionListEntity.getCode(), functionListEntity.getMsg()));
                } else {
                    if (callback != null) {
                        // The String array is handed to the caller unchanged, with no per-item
                        // conversion.
                        callback.onUserFunctionHTTPSuccess(functionListEntity.getData());
                    }
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if (callback != null) {
                    callback.onUserFunctionHTTPFailed(volleyEntity);
                }
            }
        });
    }

    public void requestWidgetList(final IUserWidgetCallback callback) {
        mIPermissionHttpDao.requestUserWidget(new OnRequestListener<WidgetListEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, WidgetListEntity widgetListEntity) {
                if (!"0".equals(widgetListEntity.getCode())) {
                    onRequestFailed(requestCode, new VolleyEntity(widgetListEntity.getCode(), widgetListEntity.getMsg()));
                } else {
                    List<IWidgetList> newList = new ArrayList<>();
                    // Each widget entry keeps only its code and widget_id, copied into a
                    // CWidgetList in the order the server sent them.
                    for (WidgetListEntity.WidgetListInfo widgetListInfo : widgetListEntity.getData()) {
                        IWidgetList iWidgetList = new CWidgetList();
                        iWidgetList.setCode(widgetListInfo.getCode());
                        iWidgetList.setWidgetID(widgetListInfo.getWidget_id());
                        newList.add(iWidgetList);
                    }
                    if (callback != null) {
                        callback.onUserWidgetHTTPSuccess(newList);
                    }
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if (callback != null) {
                    callback.onUserWidgetHTTPFailed(volleyEntity);
                }
            }
        });
    }

    /**
     * Unlike the other requests, this one has no check of the "0" code here; the caller's listener
     * receives the raw entity and must check the code itself.
     */
    public void requestAllModuleOrder(OnRequestListener<ModuleOrderListEntity> iModuleOrderListCallback) {
        mIPermissionHttpDao.requestAllModuleOrder(iModuleOrderListCallback);
    }
}
