/*
 * Result of listing plans: success gets the typed result, failure gets the request's VolleyEntity.
 */
package com.dramerio.model.storelive.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * 直播计划列表的结果
 */
public interface IStoreLiveListCallback<T> {
    public void onStoreLiveListHTTPSuccess(T t);

    public void onStoreLiveListHTTPFailed(VolleyEntity entity);
}
