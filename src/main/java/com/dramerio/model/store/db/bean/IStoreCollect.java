/*
 * Records that a store is collected, and when that record was created.
 */
package com.dramerio.model.store.db.bean;

public interface IStoreCollect {

    void setStoreId(String storeID);

    String getStoreId();

    void setCreateTime(String createTime);

    String getCreateTime();
}
