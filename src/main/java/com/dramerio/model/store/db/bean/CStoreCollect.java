/*
 * Records one collected store as a store ID and a creation time. Both are plain strings that stay
 * null until their setters are called, and no constructor takes arguments.
 */
package com.dramerio.model.store.db.bean;

public class CStoreCollect implements IStoreCollect {
    private String store_id;
    private String create_time;

    @Override
    public void setStoreId(String storeID) {
        this.store_id = storeID;
    }

    @Override
    public String getStoreId() {
        return this.store_id;
    }

    @Override
    public void setCreateTime(String createTime) {
        this.create_time = createTime;
    }

    @Override
    public String getCreateTime() {
        return this.create_time;
    }
}
