package com.dramerio.model.store.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * Result of a store list request or query.
 */
public interface IStoreListCallback<T> {

    void onStoreListSuccess(T t);

    void onStoreListFailed(VolleyEntity volleyEntity);
}
