/*
 * Success delivers a result of type T; failure delivers a VolleyEntity instead.
 */
package com.dramerio.model.sharedevice.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * 申请分享设备的结果
 */
public interface IShareDeviceDefaultCallback<T> {
    public void onShareDeviceAddSuccess(T t);

    public void onShareDeviceAddFailed(VolleyEntity entity);
}
