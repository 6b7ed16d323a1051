/*
 * Runs the startup chain after a login. The constructor keys the store, permission, event-log and
 * ratio managers to the current user's name. `executeTask` first requests the module order and
 * then, whatever the outcome, fires the module, widget and function requests. The widget callback
 * fills `mList` and asks for user info. User info gates the account type, publishes the user,
 * initialises modules from `mList` and requests the store list, whose callback ends the task
 * through `mCallback`. `mList` and `mCallback` are shared across these callbacks, so `executeTask`
 * must run before any of them fire.
 */
package com.dramerio.view.task;

import android.content.Context;
import android.text.TextUtils;

import com.frame.lib.utils.SPUtils;
import com.dramerio.model.permission.db.bean.IWidgetList;
import com.dramerio.model.permission.http.bean.ModuleOrderListEntity;
import com.dramerio.model.permission.model.CPermissionManager;
import com.dramerio.model.permission.model.interf.IUserWidgetCallback;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreListCallback;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.PosManager;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.bean.IUserInfo;
import com.dramerio.model.thridpart.module.jpush.JPushManager;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.Constant;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.utils.PringLog;
import com.dramerio.model.thridpart.utils.SharedUtils;
import com.dramerio.model.thridpart.volley.OnRequestListener;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.user.db.bean.IUser;
import com.dramerio.model.user.model.CUserManager;
import com.dramerio.model.user.model.interf.IUserInfoCallback;
import com.dramerio.model.util.eventLog.EventLogManager;
import com.dramerio.model.util.originalRatio.OriginalRatioManager;
import com.dramerio.play.UluListenerManager;
import com.dramerio.play.support.SystemUtils;
import com.dramerio.view.entity.WidgetBean;
import com.dramerio.view.utils.ModuleMgrUtils;

import java.util.ArrayList;
import java.util.List;

public class ModuleLoadTask implements IUserWidgetCallback,IUserInfoCallback<IUserInfo>,IStoreListCallback<List<IStoreList>> {
    /**
     * Pairs each module class name with its widget id. It is filled by
     * `initBasisAndCustomWidgetList` and read by `initModule` in both user-info callbacks.
     */
    private List<WidgetBean> mList;
    private Context mContext;
    private IUser mIUser;
    /**
     * Set only in `executeTask`; every completion or login-failure path reports through it.
     */
    private IModuleTaskCallback mCallback;
    /**
     * There are three outcomes: the no-arg finish means the store list arrived, the finish with
     * data is called with null when the store list failed, and `onLoginFail` means the account
     * type does not match this build's configuration.
     */
    public interface IModuleTaskCallback<T> {
        void onLoadModuleTaskFinish();
        void onLoadModuleTaskFinish(T data);
        void onLoginFail();
    }

    /**
     * Requires that `AppMgrUtils` already holds the logged-in `IUser`. Its user name is pushed
     * into `Constant` and used to key four managers before any request is made.
     */
    public ModuleLoadTask(Context context) {
        this.mContext = context;
        mList = new ArrayList<>();
        this.mIUser = (IUser) AppMgrUtils.getInstance().getUser();
        Constant.userName = mIUser.getUserName();
        CStoreManager.getInstance().init(mContext,mIUser.getUserName());
        CPermissionManager.getInstance().init(mContext,mIUser.getUserName());
        EventLogManager.getInstance().init(mContext,mIUser.getUserName());
        OriginalRatioManager.getInstance().init(mContext, mIUser.getUserName());
    }

    public void executeTask(final IModuleTaskCallback callback) {
        this.mCallback = callback;
        //获取 所有模块顺序，然后再请求其它权限数据
        CPermissionManager.getInstance().requestAllModuleOrder(new OnRequestListener<ModuleOrderListEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, ModuleOrderListEntity moduleOrderListEntity) {
                // Both branches issue the same three requests, so the module-order result never
                // stops the chain. Only the widget request passes this task as its listener; the
                // other two pass null.
                CPermissionManager.getInstance().requestModuleList(null);
                CPermissionManager.getInstance().requestUserWidget(ModuleLoadTask.this);
                CPermissionManager.getInstance().requestUserFunction(null);
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                CPermissionManager.getInstance().requestModuleList(null);
                CPermissionManager.getInstance().requestUserWidget(ModuleLoadTask.this);
                CPermissionManager.getInstance().requestUserFunction(null);
            }
        });
    }

    /**
     * Entries are appended, so each call adds to whatever `mList` already holds. The set depends
     * only on the `isAnyan` flag: eight entries in that configuration and nineteen otherwise.
     */
    private void initBasisAndCustomWidgetList(List<IWidgetList> list) {
        if(OtherConfigUtils.getInstance().isAnyan(mContext)) {
            mList.add(new WidgetBean("com.dramerio.model.sharedevice.CModuleShareDevice", "1000054"));
            mList.add(new WidgetBean("com.dramerio.model.storelive.CModuleStoreLive", "1000058"));
            mList.add(new WidgetBean("com.dramerio.model.message.CModuleMessage", "10002"));
            mList.add(new WidgetBean("com.dramerio.model.wechatvip.CModuleWechatVip", "1000059"));
            mList.add(new WidgetBean("com.dramerio.model.figurewarming.CModuleFigureWarming", "1000063"));
            mList.add(new WidgetBean("com.dramerio.model.phonelive.CModulePhoneLive", "1000060"));
            mList.add(new WidgetBean("com.dramerio.model.patrolsysplan.CModulePatrolsysplan", "1000030"));
            mList.add(new WidgetBean("com.dramerio.model.cloudstorage.CModuleCloudStorage","20001"));

        }else {
            mList.add(new WidgetBean("com.dramerio.model.message.CModuleMessage", "10002"));
            mList.add(new WidgetBean("com.dramerio.model.membermanage.CModuleRepeatCustomer","1000066"));
            mList.add(new WidgetBean("com.dramerio.model.membermanage.CModuleFaceShoping","1000062"));
            mList.add(new WidgetBean("com.dramerio.model.figurewarming.CModuleFigureWarming","1000063"));
            mList.add(new WidgetBean("com.dramerio.model.event.CModuleEvent","1000067"));
            mList.add(new WidgetBean("com.dramerio.evaluation.CModuleEvaluation", "1000047"));
            mList.add(new WidgetBean("com.dramerio.model.phonelive.CModulePhoneLive", "1000060"));
            mList.add(new WidgetBean("com.dramerio.model.posoverlay.CModulePosOverlay", "1000032"));
            mList.add(new WidgetBean("com.dramerio.model.scanoverlay.CModuleScanOverlay", "1000070"));
            mList.add(new WidgetBean("com.dramerio.model.hotzoneanalysis.CModuleHotAnalysis","1000071"));
            mList.add(new WidgetBean("com.dramerio.model.university.CModuleUniversity","1000087"));
            mList.add(new WidgetBean("com.dramerio.model.inspect.CModuleInspect","1000055"));
            mList.add(new WidgetBean("com.dramerio.model.patrolsysplan.CModulePatrolsysplan", "1000030"));
            mList.add(new WidgetBean("com.dramerio.model.passengeranalyzer.CModulePassengerAnalyze", "1000046"));
            mList.add(new WidgetBean("com.dramerio.model.traffic.CModuleTraffic", "1000044"));
            mList.add(new WidgetBean("com.dramerio.model.shake.CModuleShake", "1000036"));
            mList.add(new WidgetBean("com.dramerio.model.leavepost.CModuleLeavePost", "1000037"));
            mList.add(new WidgetBean("com.dramerio.patrolshop.CModulePatrolShop","1000089"));
            mList.add(new WidgetBean("com.dramerio.ulucuattendance.CModuleDramerioAttendance","1000090"));

        }
    }



    //HTTP Request call back
    @Override
    public void onUserWidgetHTTPSuccess(List<IWidgetList> list) {
        // Builds the module list before asking for user info, because both user-info callbacks
        // pass `mList` to `initModule`.
        initBasisAndCustomWidgetList(list);
        getUserInfo();
    }

    @Override
    public void onUserWidgetHTTPFailed(VolleyEntity requestVolleyEntity) {
        // On failure an empty list is passed, so the built-in entries are still added and the
        // chain goes on to user info.
        initBasisAndCustomWidgetList(new ArrayList<IWidgetList>());
        getUserInfo();
    }

    private void getUserInfo() {
        // The result comes back through `onUserInfoSuccess` or `onUserInfoFailed` on this object.
        CUserManager.getInstance(mContext).createUser(mIUser).userInfo(this);
    }

    @Override
    public void onUserInfoSuccess(IUserInfo info) {
        // The account type must match the configuration: `"2"` when `isAnyan` is set and `"1"`
        // otherwise. On a mismatch the task reports a login failure and stops, so no modules are
        // initialised and no store lists are requested.
        if(OtherConfigUtils.getInstance().isAnyan(mContext)){
            if(!info.getUserTypeId().equals("2")){
                PringLog.print("devlog", "账号类型不为安眼："+info.getUserTypeId());
                mCallback.onLoginFail();
                return;
            }
        }else{
            if(!info.getUserTypeId().equals("1")){
                PringLog.print("devlog", "账号类型不为慧店："+info.getUserTypeId());
                mCallback.onLoginFail();
                return;
            }
        }

         // The user id is stored under `"currentLoginUserId"` and is also handed to log reporting
         // along with the app version.
         SPUtils.saveStringValue("currentLoginUserId", info.getUserId());
         String version = SystemUtils.getAppVersion(mContext);
         // 易联动log上传
         UluListenerManager.getInstance().initLogReport(version,info.getUserId());
        // Builds a per-user key; user id `"42"` gives `"42wechat_default_store"`.
        SharedUtils.KEY_WechatVip_default_Store_FLAG = info.getUserId() + "wechat_default_store";
        AppMgrUtils.getInstance().setUserInfo(info);
        CUserManager.getInstance(mContext).addUserInfo(info);

        // Modules are initialised from `mList` before push is bound to them. The `JPushManager`
        // init below runs only for the two private-cloud configurations.
        ModuleMgrUtils.getInstance().initModule(mContext,mList);
        ModuleMgrUtils.getInstance().bindJPushToModule(mContext);
        if(OtherConfigUtils.getInstance().isPrivateCloud(mContext)||OtherConfigUtils.getInstance().isDxPrivateCloud(mContext)){
            JPushManager.getInstance().init(mContext, info.getUserId(), true);
        }
        //获取旧版本门店列表
        CStoreManager.getInstance().requestStoreList(info.getRoleID(),this);
        // Only the store list request on the line before reports back to this task. This request
        // and the next two pass null.
        CStoreManager.getInstance().requestFaceStoreList(null);
        CStoreManager.getInstance().requestStoreListHasPermission(null);
        PosManager.getInstance().requestPosConfigPlay(null);
    }

    @Override
    public void onUserInfoFailed(VolleyEntity requestVolleyEntity) {
        // There is no account-type check on this path; modules are still initialised and the store
        // list is requested with a null role id.
        PringLog.print("hb-3", "用户信息请求失败!");
        ModuleMgrUtils.getInstance().initModule(mContext,mList);
        ModuleMgrUtils.getInstance().bindJPushToModule(mContext);

        //获取旧版本门店列表
        CStoreManager.getInstance().requestStoreList(null,this);
        CStoreManager.getInstance().requestFaceStoreList(null);
        CStoreManager.getInstance().requestStoreListHasPermission(null);
        PosManager.getInstance().requestPosConfigPlay(null);
    }

    @Override
    public void onStoreListSuccess(List<IStoreList> list) {
        // A null list is routed into the failure path, so the caller receives
        // `onLoadModuleTaskFinish(null)`.
        if (list == null){
            PringLog.print("hb-3", "门店列表为null!");
            onStoreListFailed(new VolleyEntity("store list null"));
            return;
        }

        // Success reports the no-arg finish, then records the store count and a comma-joined id
        // string in `Constant`.
        if (mCallback != null) {
            PringLog.print("hb-3", "门店列表请求成功!");
            mCallback.onLoadModuleTaskFinish();
            Constant.totalStore = list != null ?list.size() : 0;
            Constant.storeIds = getAllStoreId(list);
        }
    }

    /**
     * Joins non-empty store ids with commas and skips blank ones. For ids `"12"`, `""` and `"35"`
     * the result is `"12,35"`; a null or empty list gives an empty string.
     */
    private String getAllStoreId(List<IStoreList> list){
        String allStore = "";
        if (list == null || list.size() == 0){
            return allStore;
        }

        StringBuilder store_ids= new StringBuilder();
        for (IStoreList iStoreList : list){
            if (!TextUtils.isEmpty(iStoreList.getStoreId())){
                store_ids.append(iStoreList.getStoreId()+",");
            }
        }

        if (store_ids != null && store_ids.length() > 0){
            // Each id was appended with a trailing comma, so the last character is dropped.
            allStore = store_ids.substring(0,store_ids.length() - 1);
        }

        return allStore;
    }

    @Override
    public void onStoreListFailed(VolleyEntity requestVolleyEntity) {
        // A failure still ends the task, through the overload that carries data, passing null.
        if (mCallback != null) {
            mCallback.onLoadModuleTaskFinish(null);
        }
    }
}
