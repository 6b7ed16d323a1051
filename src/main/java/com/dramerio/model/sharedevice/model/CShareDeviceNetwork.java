/*
 * Adapts the HTTP layer to the module's callback types. Each method hands its arguments to an
 * IShareDeviceHttpDao and wraps the caller's callback in an OnRequestListener. On a
 * transport-level success the listener checks the server's code field: any code other than "0"
 * becomes a VolleyEntity carrying that code and message, and is sent down the same failure path as
 * a network error. Callers therefore get one failure callback for both kinds of error. The list
 * request is passed on unwrapped, so its caller reads the codes itself.
 */
package com.dramerio.model.sharedevice.model;

import com.dramerio.model.sharedevice.http.IShareDeviceHttpDao;
import com.dramerio.model.sharedevice.http.ShareDeviceHttpImpl;
import com.dramerio.model.sharedevice.http.entity.ShareCheckDeviceEntity;
import com.dramerio.model.sharedevice.http.entity.SharedeviceListEntity;
import com.dramerio.model.sharedevice.model.interf.IShareCheckDeviceCallback;
import com.dramerio.model.sharedevice.model.interf.IShareDeviceDefaultCallback;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.OnRequestListener;
import com.dramerio.model.thridpart.volley.VolleyEntity;

public class CShareDeviceNetwork {
    /**
     * Created once in the constructor and used by every request from this object.
     */
    private IShareDeviceHttpDao mShareDeviceHttpDao;

    public CShareDeviceNetwork() {
        mShareDeviceHttpDao = new ShareDeviceHttpImpl();
    }

    public void requestSharedeviceList(OnRequestListener<SharedeviceListEntity> callback) {
        mShareDeviceHttpDao.requestSharedeviceList(callback);
    }

    public void requestShareCheckDevice(String store_code, final IShareCheckDeviceCallback<ShareCheckDeviceEntity.ShareCheckDevice> callback) {
        mShareDeviceHttpDao.requestShareCheckDevice(store_code, new OnRequestListener<ShareCheckDeviceEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, ShareCheckDeviceEntity baseEntity) {
                // A null response skips this code check and reaches the failure callback below
                // with a null entity instead of a server message.
                if (baseEntity != null && !"0".equals(baseEntity.getCode())) {
                    // Calls the listener's own onRequestFailed, so business errors and network
                    // errors share one route to callback.onShareCheckDeviceFailed.
                    onRequestFailed(requestCode, new VolleyEntity(baseEntity.getCode(), baseEntity.getMsg()));
                    return;
                }
                if (callback != null) {
                    if (baseEntity == null) {
                        callback.onShareCheckDeviceFailed(null);
                    } else {
                        // Only the data payload is handed on; the code and message are dropped
                        // once "0" has been confirmed.
                        callback.onShareCheckDeviceSuccess(baseEntity.getData());
                    }
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if (callback != null) {
                    callback.onShareCheckDeviceFailed(volleyEntity);
                }
            }
        });
    }

    public void requestAddShareDevice(String device_auto_id, String share_type, String channel_code, final IShareDeviceDefaultCallback<BaseEntity> callback) {
        mShareDeviceHttpDao.requestAddShareDevice(device_auto_id, share_type, channel_code, new OnRequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, BaseEntity baseEntity) {
                // Only the code "0" counts as success. A null code fails the equals test and is
                // treated as an error with whatever message came back.
                if (!"0".equals(baseEntity.getCode())) {
                    onRequestFailed(requestCode, new VolleyEntity(baseEntity.getCode(), baseEntity.getMsg()));
                    return;
                }
                if (callback != null) {
                    // The success callback gets null, so callers learn only that the add
                    // succeeded, with no response body.
                    callback.onShareDeviceAddSuccess(null);
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if (callback != null) {
                    callback.onShareDeviceAddFailed(volleyEntity);
                }
            }
        });
    }

    public void requestSharedeviceDel(String device_id, String id, int type, final BaseIF<BaseEntity> callback) {
        mShareDeviceHttpDao.requestSharedeviceDel(device_id, id, type, new OnRequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, BaseEntity baseEntity) {
                if (!"0".equals(baseEntity.getCode())) {
                    onRequestFailed(requestCode, new VolleyEntity(baseEntity.getCode(), baseEntity.getMsg()));
                    return;
                }
                if (callback != null) {
                    // The whole entity, including its code and message, goes to the caller.
                    callback.onSuccess(baseEntity);
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if (callback != null) {
                    callback.onFailed(volleyEntity);
                }
            }
        });
    }
}
