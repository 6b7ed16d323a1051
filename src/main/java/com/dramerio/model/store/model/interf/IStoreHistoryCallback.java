package com.dramerio.model.store.model.interf;

/**
 * Viewed channels read from the database.
 */
public interface IStoreHistoryCallback<T> {

    void onStoreHistorySuccess(T t);
}
