/*
 * Pairs a store id with a store name and treats two beans as the same store whenever their ids
 * match.
 */
package com.dramerio.model.thridpart.http.manager.device.entity;

public class StoreInfoBean {
    public String storeid;
    public String storename;

    public StoreInfoBean(String storeid, String storename) {
        this.storeid = storeid;
        this.storename = storename;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StoreInfoBean that = (StoreInfoBean) o;

        // storename is ignored, so two beans with equal ids, or with both ids null, count as one
        // in a HashSet.
        return storeid != null ? storeid.equals(that.storeid) : that.storeid == null;
    }

    @Override
    public int hashCode() {
        return storeid != null ? storeid.hashCode() : 0;
    }
}
