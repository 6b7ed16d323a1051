/*
 * Holds a store's contact and location details as plain strings: store ID, phone, address,
 * remarks, last update time, and province, city and area. Every field starts null from the only
 * constructor and changes only through its setter; no value is validated, trimmed or derived.
 */
package com.dramerio.model.store.db.bean;

public class CStoreDetail implements IStoreDetail {
    private String              store_id;
    private String              store_phone;
    private String              store_addr;
    private String              store_remarks;
    private String              last_uptime;
    /**
     * Province, city and area are three separate strings, with no check that they agree with each
     * other or with store_addr.
     */
    private String              prov;
    private String              city;
    private String              area;

    public CStoreDetail() {}

    @Override
    public void setStoreId(String storeId) {
        this.store_id = storeId;
    }

    @Override
    public String getStoreId() {
        return this.store_id;
    }

    @Override
    public void setStorePhone(String storePhone) {
        this.store_phone = storePhone;
    }

    @Override
    public String getStorePhone() {
        return this.store_phone;
    }

    @Override
    public void setStoreAddr(String storeAddr) {
        this.store_addr = storeAddr;
    }

    @Override
    public String getStoreAddr() {
        return this.store_addr;
    }

    @Override
    public void setStoreRemarks(String storeRemarks) {
        this.store_remarks = storeRemarks;
    }

    @Override
    public String getStoreRemarks() {
        return this.store_remarks;
    }

    /**
     * The setter is spelled setLastupTime while the getter is getLastUpTime; both use last_uptime.
     */
    @Override
    public void setLastupTime(String lastUpTime) {
        this.last_uptime = lastUpTime;
    }

    @Override
    public String getLastUpTime() {
        return this.last_uptime;
    }

    @Override
    public void setProv(String prov) {
        this.prov = prov;
    }

    @Override
    public String getProv() {
        return this.prov;
    }

    @Override
    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public String getCity() {
        return this.city;
    }

    @Override
    public void setArea(String area) {
        this.area = area;
    }

    @Override
    public String getArea() {
        return this.area;
    }
}
