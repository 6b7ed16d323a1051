/*
 * Network-only result: the typed value on success, or the VolleyEntity on failure.
 */
package com.dramerio.model.phonelive.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * 通知服务端打开实体机的结果
 */
public interface IPhoneLivePhoneInfoCallback<T> {
    public void onPhoneLivePhoneInfoHTTPSuccess(T t);

    public void onPhoneLivePhoneInfoHTTPFailed(VolleyEntity entity);
}
