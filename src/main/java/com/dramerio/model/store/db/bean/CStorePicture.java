/*
 * Implements IStorePicture with no state: both setters discard their argument, and both getters
 * return null whatever was set before.
 */
package com.dramerio.model.store.db.bean;

public class CStorePicture implements IStorePicture {

    public CStorePicture() {
        super();
    }

    @Override
    public void setStoreId(String storeId) {

    }

    @Override
    public String getStoreId() {
        return null;
    }

    @Override
    public void setStorePicture(String storePicture) {

    }

    @Override
    public String getStorePicture() {
        return null;
    }
}
