package com.dramerio.model.store.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * Result of a device snapshot request.
 */
public interface IStoreDevicePictureCallback<T> {

    void onStoreDevicePictureSuccess(T t);

    void onStoreDevicePictureFailed(VolleyEntity volleyEntity);
}
