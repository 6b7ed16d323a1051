/*
 * Network-only result: the typed value on success, or the VolleyEntity on failure.
 */
package com.dramerio.model.phonelive.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * 生成手机序列号的结果
 */
public interface IPhoneLiveCreateSNCallback<T> {
    public void onPhoneLiveCreateSNHTTPSuccess(T t);

    public void onPhoneLiveCreateSNHTTPFailed(VolleyEntity entity);
}
