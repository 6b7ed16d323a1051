/*
 * Links one device to a store by store ID and device auto ID, together with the device type and
 * last update time. All four are unchecked strings that start null and change only through their
 * setters.
 */
package com.dramerio.model.store.db.bean;

public class CStoreDevice implements IStoreDevice {
    private String                  store_id;
    private String                  device_auto_id;
    private String                  device_type;
    private String                  last_uptime;

    public CStoreDevice() {}

    @Override
    public void setStoreId(String storeID) {
        this.store_id = storeID;
    }

    @Override
    public String getStoreId() {
        return this.store_id;
    }

    @Override
    public void setDeviceAutoId(String deviceAutoID) {
        this.device_auto_id = deviceAutoID;
    }

    @Override
    public String getDeviceAutoId() {
        return this.device_auto_id;
    }

    @Override
    public void setLastUpTime(String lastUpTime) {
        this.last_uptime = lastUpTime;
    }

    @Override
    public String getLastUpTime() {
        return this.last_uptime;
    }

    /**
     * The device type stays a string here; nothing converts it to a number.
     */
    @Override
    public void setDeviceType(String deviceType) {
        this.device_type = deviceType;
    }

    @Override
    public String getDeviceType() {
        return this.device_type;
    }
}
