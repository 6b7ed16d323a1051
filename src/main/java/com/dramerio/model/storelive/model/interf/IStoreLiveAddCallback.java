/*
 * Result of adding a plan: success gets the typed result, failure gets the request's VolleyEntity.
 */
package com.dramerio.model.storelive.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * 添加直播计划的结果
 */
public interface IStoreLiveAddCallback<T> {
    public void onStoreLiveAddHTTPSuccess(T t);

    public void onStoreLiveAddHTTPFailed(VolleyEntity entity);
}
