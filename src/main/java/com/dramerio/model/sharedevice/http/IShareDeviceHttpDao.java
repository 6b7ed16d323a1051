/*
 * Network side of device sharing: one list query, one share check, and two changes keyed by the
 * device auto id. Each request answers through its own OnRequestListener. Deleting and adding
 * expect only a plain BaseEntity back.
 */
package com.dramerio.model.sharedevice.http;

import com.dramerio.model.sharedevice.http.entity.ShareCheckDeviceEntity;
import com.dramerio.model.sharedevice.http.entity.SharedeviceListEntity;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseRequestDao;
import com.dramerio.model.thridpart.volley.OnRequestListener;

/**
 * 共享设备的网络请求。
 */
public interface IShareDeviceHttpDao extends BaseRequestDao {
    void requestSharedeviceList(OnRequestListener<SharedeviceListEntity> listener);

    void requestShareCheckDevice(String deviceautoid, OnRequestListener<ShareCheckDeviceEntity> listener);

    void requestSharedeviceDel(String deviceautoid, String id, int type, OnRequestListener<BaseEntity> listener);

    void requestAddShareDevice(String storeID, String deviceautoid, String alias, OnRequestListener<BaseEntity> listener);
}
