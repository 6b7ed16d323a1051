/*
 * Holds the module's context, app key, user token and message id, and starts the shared device
 * list request. setMessageID takes a class, but getMessageID returns a string.
 */
package com.dramerio.model.sharedevice.model;

import android.content.Context;

import com.dramerio.model.sharedevice.http.entity.SharedeviceListEntity;
import com.dramerio.model.thridpart.volley.OnRequestListener;

/**
 * 共享设备模块对外的接口。
 */
public interface IShareDeviceManager {
    void init(Context context, String appKey);

    void setMessageID(Class<?> cls);

    String getMessageID();

    void setUserToken(String token);

    String getUserToken();

    void requestSharedeviceList(OnRequestListener<SharedeviceListEntity> callback);
}
