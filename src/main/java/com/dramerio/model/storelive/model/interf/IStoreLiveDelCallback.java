/*
 * Result of deleting a plan: success gets the typed result, failure gets the request's
 * VolleyEntity.
 */
package com.dramerio.model.storelive.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * 删除直播计划的结果
 */
public interface IStoreLiveDelCallback<T> {
    public void onStoreLiveDelHTTPSuccess(T t);

    public void onStoreLiveDelHTTPFailed(VolleyEntity entity);
}
