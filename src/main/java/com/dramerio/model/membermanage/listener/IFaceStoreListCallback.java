/*
 * Two-outcome callback: a typed result on success, or the VolleyEntity on failure.
 */
package com.dramerio.model.membermanage.listener;

import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * 人脸门店列表回调
 */
public interface IFaceStoreListCallback<T> {
    void onStoreListSuccess(T t);

    void onStoreListFailed(VolleyEntity volleyEntity);
}
