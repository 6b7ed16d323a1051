/*
 * Success hands over the check result as T; failure hands over a VolleyEntity instead.
 */
package com.dramerio.model.sharedevice.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * 检查设备能否分享的结果
 */
public interface IShareCheckDeviceCallback<T> {
    public void onShareCheckDeviceSuccess(T t);

    public void onShareCheckDeviceFailed(VolleyEntity entity);
}
