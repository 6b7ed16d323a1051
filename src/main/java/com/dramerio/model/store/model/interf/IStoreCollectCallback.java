package com.dramerio.model.store.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * Result of a favourite list request.
 */
public interface IStoreCollectCallback<T> {

    void onStoreCollectSuccess(T t);

    void onStoreCollectFailed(VolleyEntity volleyEntity);
}
