/*
 * Links a store id to a device auto id, with the device type and last update time.
 */
package com.dramerio.model.store.db.bean;

public interface IStoreDevice {

    void setStoreId(String storeID);

    String getStoreId();

    void setDeviceAutoId(String deviceAutoID);

    String getDeviceAutoId();

    void setLastUpTime(String lastUpTime);

    String getLastUpTime();

    void setDeviceType(String deviceType);

    String getDeviceType();
}
