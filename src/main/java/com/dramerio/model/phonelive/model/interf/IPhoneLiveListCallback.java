/*
 * Network-only result: the typed value on success, or the VolleyEntity on failure.
 */
package com.dramerio.model.phonelive.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * 可用实体机列表的结果
 */
public interface IPhoneLiveListCallback<T> {
    public void onPhoneLiveListHTTPSuccess(T t);

    public void onPhoneLiveListHTTPFailed(VolleyEntity entity);
}
