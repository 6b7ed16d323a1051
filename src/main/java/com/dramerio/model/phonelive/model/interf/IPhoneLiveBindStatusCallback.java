/*
 * Network-only result: the typed value on success, or the VolleyEntity on failure.
 */
package com.dramerio.model.phonelive.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * 查询手机绑定状态的结果
 */
public interface IPhoneLiveBindStatusCallback<T> {
    public void onPhoneLiveBindStatusHTTPSuccess(T t);

    public void onPhoneLiveBindStatusHTTPFailed(VolleyEntity entity);
}
