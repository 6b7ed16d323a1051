/*
 * Detail record for one store, keyed by its id: phone, address, remarks, province, city, area and
 * last update time, all as strings.
 */
package com.dramerio.model.store.db.bean;

public interface IStoreDetail {

    void setStoreId(String storeId);

    String getStoreId();

    void setStorePhone(String storePhone);

    String getStorePhone();

    void setStoreAddr(String storeAddr);

    String getStoreAddr();

    void setStoreRemarks(String storeRemarks);

    String getStoreRemarks();

    void setLastupTime(String lastUpTime);

    String getLastUpTime();

    void setProv(String prov);

    String getProv();

    void setCity(String city);

    String getCity();

    void setArea(String area);

    String getArea();
}
