/*
 * T is the success payload; a failed request hands over a VolleyEntity instead.
 */
package com.dramerio.model.shake.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * 摇一摇抓图的结果
 */
public interface IShakePicsCallback<T> {
    public void onShakePicsSuccess(T t);

    public void onShakePicsFailed(VolleyEntity entity);
}
