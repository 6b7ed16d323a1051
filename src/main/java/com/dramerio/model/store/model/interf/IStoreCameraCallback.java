package com.dramerio.model.store.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * Result of a camera or camera state request.
 */
public interface IStoreCameraCallback<T> {

    void onStoreCameraSuccess(T t);

    void onStoreCameraFailed(VolleyEntity volleyEntity);
}
