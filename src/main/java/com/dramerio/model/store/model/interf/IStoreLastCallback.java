package com.dramerio.model.store.model.interf;

/**
 * Last opened stores read from the database.
 */
public interface IStoreLastCallback<T> {

    void onStoreLastSuccess(T t);
}
