/*
 * Reports how an area request ended: the success method receives the result as type T, and the
 * failure method receives the VolleyEntity.
 */
package com.dramerio.model.store.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * Result of an area request.
 */
public interface IStoreAreaCallback<T> {

    void onStoreAreaSuccess(T t);

    void onStoreAreaFailed(VolleyEntity volleyEntity);
}
