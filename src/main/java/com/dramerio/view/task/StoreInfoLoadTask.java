/*
 * Drives a chain of store-data requests through the CStoreManager singleton and handles their
 * results as the callback for channels, devices, the UPYun setting, user groups and the store ID
 * list. executeTask starts a refresh with no camera receiver. executeTaskToStatus stores a camera
 * callback and asks for store IDs. Each ID that comes back becomes a camera request reporting to
 * whatever callback is stored when the ID list arrives.
 */
package com.dramerio.view.task;

import com.frame.lib.log.L;
import com.dramerio.model.store.db.bean.IStoreCamera;
import com.dramerio.model.store.db.bean.IStoreDevice;
import com.dramerio.model.store.db.bean.IStoreGroup;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreCameraCallback;
import com.dramerio.model.store.model.interf.IStoreChannelCallback;
import com.dramerio.model.store.model.interf.IStoreDefaultCallback;
import com.dramerio.model.store.model.interf.IStoreDeviceCallback;
import com.dramerio.model.store.model.interf.IStoreListCallback;
import com.dramerio.model.store.model.interf.IUserGroupCallback;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.module.bean.IUPYun;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.List;

public class StoreInfoLoadTask implements IStoreChannelCallback<List<IStoreChannel>>, IStoreDeviceCallback<List<IStoreDevice>>, IStoreDefaultCallback<IUPYun>, IUserGroupCallback<List<IStoreGroup>>,
        IStoreListCallback<String> {
    /**
     * Upper bound passed to every store ID list query made here.
     */
    private static final int MAX_COUNT = 100;
    /**
     * Receiver for camera results, shared between executeTaskToStatus and onStoreListSuccess;
     * executeTask resets it to null, so camera requests it leads to are sent with no receiver.
     */
    private IStoreCameraCallback<List<IStoreCamera>> mCallback;

    public void executeTask() {
        mCallback = null;
        // Collect and area requests get a null callback, so their results never reach this object;
        // only the UPYun and group requests report back here.
        CStoreManager.getInstance().requestStoreCollect(null);
        CStoreManager.getInstance().requestStoreArea(null);
        CStoreManager.getInstance().requestUPYun(this);
        CStoreManager.getInstance().requestAllGroup("1", "0", this);
    }

    public void executeTaskToStatus(IStoreCameraCallback<List<IStoreCamera>> callback) {
        this.mCallback = callback;
        CStoreManager.getInstance().queryStoreListIDS(MAX_COUNT, this);
    }

    @Override
    public void onStoreChannelSuccess(List<IStoreChannel> entity) {
        L.i("hb-3", "设备套通道列表请求成功");
        // A channel result, success or failure, leads to the same follow-up: a store property
        // request and a fresh ID list query, so a failed channel load does not stop the chain.
        CStoreManager.getInstance().requestStoreProperty(null);
        CStoreManager.getInstance().queryStoreListIDS(MAX_COUNT, this);
    }

    @Override
    public void onStoreChannelFailed(VolleyEntity volley) {
        CStoreManager.getInstance().requestStoreProperty(null);
        CStoreManager.getInstance().queryStoreListIDS(MAX_COUNT, this);
    }

    @Override
    public void onStoreDeviceSuccess(List<IStoreDevice> entity) {
        // A null or empty device list ends here without a picture request.
        if (entity == null || entity.size() == 0) { return; }
        StringBuilder stringBuilder = new StringBuilder();
        for (IStoreDevice iStoreDevice : entity) {
            stringBuilder.append(",").append(iStoreDevice.getDeviceAutoId());
        }
        // Each ID is prefixed with a comma and the first comma is then removed; IDs 7 and 9 build
        // ",7,9" and become "7,9".
        String deviceIds = stringBuilder.toString().replaceFirst(",", "");
        CStoreManager.getInstance().requestDevicePicture(deviceIds, null);
    }

    @Override
    public void onStoreDeviceFailed(VolleyEntity volley) {
    }

    @Override
    public void onStoreDefaultSuccess(IUPYun entity) {
        // Stores the UPYun settings on the app-wide AppMgrUtils singleton.
        AppMgrUtils.getInstance().setUPYun(entity);
    }

    @Override
    public void onStoreDefaultFailed(VolleyEntity volley) {
    }

    @Override
    public void onUserGroupSuccess(List<IStoreGroup> entity) {

    }

    @Override
    public void onUserGroupFailed(VolleyEntity volley) {
    }

    @Override
    public void onStoreListSuccess(String entity) {
        // Any exception, including a null entity, is swallowed, and IDs after the failing one are
        // not requested.
        try {
            // The ID string is split on a double comma, so "12,,34" gives "12" and "34"; one
            // camera request is sent per piece.
            String[] ids = entity.split(",,");
            for (String id : ids) {
                CStoreManager.getInstance().requestStoreCamera(id, this.mCallback);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onStoreListFailed(VolleyEntity volley) {
    }
}
