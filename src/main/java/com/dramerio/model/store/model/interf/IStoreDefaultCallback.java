package com.dramerio.model.store.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * Result of a store request that needs no callback of its own.
 */
public interface IStoreDefaultCallback<T> {

    void onStoreDefaultSuccess(T t);

    void onStoreDefaultFailed(VolleyEntity volleyEntity);
}
