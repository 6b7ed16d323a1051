package com.dramerio.model.store.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * Result of a channel property request.
 */
public interface IStorePropertyCallback<T> {

    void onStorePropertySuccess(T t);

    void onStorePropertyFailed(VolleyEntity volleyEntity);
}
