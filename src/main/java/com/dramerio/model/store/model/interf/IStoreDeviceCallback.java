/*
 * Reports how a device request ended: the success method receives the result as type T, and the
 * failure method receives the VolleyEntity.
 */
package com.dramerio.model.store.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * Result of a device request.
 */
public interface IStoreDeviceCallback<T> {

    void onStoreDeviceSuccess(T t);

    void onStoreDeviceFailed(VolleyEntity volleyEntity);
}
