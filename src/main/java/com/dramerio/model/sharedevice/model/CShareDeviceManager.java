/*
 * Process-wide entry point for device-sharing requests. A lazily created singleton holds a message
 * ID, a user token and one CShareDeviceNetwork, and each request method passes its arguments and
 * the caller's callback to that network object. The message ID is built from a class's package and
 * simple name, while the token is only stored and handed back here. Results reach callers later
 * through the callbacks they supply, never through return values.
 */
package com.dramerio.model.sharedevice.model;

import android.content.Context;

import com.frame.lib.log.L;
import com.dramerio.model.sharedevice.http.entity.ShareCheckDeviceEntity;
import com.dramerio.model.sharedevice.http.entity.SharedeviceListEntity;
import com.dramerio.model.sharedevice.model.interf.IShareCheckDeviceCallback;
import com.dramerio.model.sharedevice.model.interf.IShareDeviceDefaultCallback;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.OnRequestListener;

public class CShareDeviceManager implements IShareDeviceManager {
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile CShareDeviceManager instance;

    public static CShareDeviceManager getInstance() {
        // This is checked once without the lock to keep calls cheap, and again inside it so two
        // threads that race past the first check still create only one instance.
        if (instance == null) {
            synchronized (CShareDeviceManager.class) {
                if (instance == null) {
                    instance = new CShareDeviceManager();
                }
            }
        }
        return instance;
    }

    private String mMessageID;
    private String mUserToken;

    @Override
    public void init(Context context, String appKey) {

    }

    @Override
    public void setMessageID(Class<?> mContext) {
        // Example: for a class com.example.ui.MainActivity, pack is "com.example.ui" and clas is
        // "MainActivity", which gives the ID "com.example.ui.MainActivity".
        String pack = mContext.getPackage().getName();
        String clas = mContext.getSimpleName();
        mMessageID = pack + "." + clas;
        L.i("dramerio", "messageID: " + mMessageID);
    }

    @Override
    public String getMessageID() {
        return mMessageID;
    }

    @Override
    public void setUserToken(String token) {
        mUserToken = token;
    }

    @Override
    public String getUserToken() {
        return mUserToken;
    }

    private CShareDeviceNetwork mShareDeviceNetwork;

    /**
     * Private, so the only instance comes from getInstance, and every request shares this one
     * network object.
     */
    private CShareDeviceManager() {
        mShareDeviceNetwork = new CShareDeviceNetwork();
    }

    @Override
    public void requestSharedeviceList(OnRequestListener<SharedeviceListEntity> callback) {
        mShareDeviceNetwork.requestSharedeviceList(callback);
    }

    public void requestShareCheckDevice(String store_code, final IShareCheckDeviceCallback<ShareCheckDeviceEntity.ShareCheckDevice> callback) {
        if (mShareDeviceNetwork == null) {
            mShareDeviceNetwork = new CShareDeviceNetwork();
        }
        mShareDeviceNetwork.requestShareCheckDevice(store_code, callback);
    }

    public void requestAddShareDevice(String device_auto_id, String share_type, String channel_code, final IShareDeviceDefaultCallback<BaseEntity> callback) {
        if (mShareDeviceNetwork == null) {
            mShareDeviceNetwork = new CShareDeviceNetwork();
        }
        mShareDeviceNetwork.requestAddShareDevice(device_auto_id, share_type, channel_code, callback);
    }

    public void requestSharedeviceDel(String device_id, String id, int type, BaseIF<BaseEntity> callback) {
        mShareDeviceNetwork.requestSharedeviceDel(device_id, id, type, callback);
    }
}
