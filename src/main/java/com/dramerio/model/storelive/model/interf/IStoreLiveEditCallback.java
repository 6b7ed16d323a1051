/*
 * Result of editing a plan: success gets the typed result, failure gets the request's
 * VolleyEntity.
 */
package com.dramerio.model.storelive.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * 编辑直播计划的结果
 */
public interface IStoreLiveEditCallback<T> {
    public void onStoreLiveEditHTTPSuccess(T t);

    public void onStoreLiveEditHTTPFailed(VolleyEntity entity);
}
