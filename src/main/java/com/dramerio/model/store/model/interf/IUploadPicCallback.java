package com.dramerio.model.store.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * Result of a picture upload or picture list request.
 */
public interface IUploadPicCallback<T> {

    void onUploadPicSuccess(T t);

    void onUploadPicFailed(VolleyEntity volleyEntity);
}
