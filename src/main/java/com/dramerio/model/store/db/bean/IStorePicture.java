/*
 * Pairs a store id with a single picture string for that store.
 */
package com.dramerio.model.store.db.bean;

public interface IStorePicture {

    void setStoreId(String storeId);

    String getStoreId();

    void setStorePicture(String storePicture);

    String getStorePicture();
}
