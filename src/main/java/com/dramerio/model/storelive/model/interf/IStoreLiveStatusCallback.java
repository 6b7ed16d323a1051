/*
 * Result of switching a plan: success gets the typed result, failure gets the request's
 * VolleyEntity.
 */
package com.dramerio.model.storelive.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * 开关直播计划的结果
 */
public interface IStoreLiveStatusCallback<T> {
    public void onStoreLiveStatusHTTPSuccess(T t);

    public void onStoreLiveStatusHTTPFailed(VolleyEntity entity);
}
