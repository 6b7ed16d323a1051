/*
 * Generic request callback: a parsed result, or a failure entity.
 */
package com.dramerio.model.thridpart.volley;

/**
 * 请求结果回调
 */
public interface BaseIF<T> {
    void onSuccess(T t);

    void onFailed(VolleyEntity volleyEntity);
}
