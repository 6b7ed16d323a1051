package com.dramerio.model.store.model.interf;

/**
 * Screenshots read from the database.
 */
public interface IStoreShotPicCallback<T> {

    void onSuccess(T t);
}
