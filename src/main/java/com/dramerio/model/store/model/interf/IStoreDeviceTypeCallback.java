package com.dramerio.model.store.model.interf;

/**
 * Device type read from the database.
 */
public interface IStoreDeviceTypeCallback<T> {

    void onStoreDeviceTypeSuccess(T t);
}
