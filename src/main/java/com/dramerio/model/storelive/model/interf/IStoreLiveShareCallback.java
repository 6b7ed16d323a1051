/*
 * Result of sharing a plan: success gets the typed result, failure gets the request's
 * VolleyEntity.
 */
package com.dramerio.model.storelive.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * 分享直播计划的结果
 */
public interface IStoreLiveShareCallback<T> {
    public void onStoreLiveShareHTTPSuccess(T t);

    public void onStoreLiveShareHTTPFailed(VolleyEntity entity);
}
