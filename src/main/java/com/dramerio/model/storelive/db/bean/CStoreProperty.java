/*
 * Holds one device channel entry of a store as an IStoreProperty, with plain getters and setters
 * over private fields. Both constructors set the device id and copy the given name into both the
 * property name and the alias. Only the three-argument one sets a channel id, and neither sets the
 * property id or the last update time, which stay null until their setters run.
 */
package com.dramerio.model.storelive.db.bean;

import com.dramerio.model.thridpart.module.bean.IStoreProperty;

public class CStoreProperty implements IStoreProperty {

    private String property_id;
    private String property_name;
    private String last_uptime;

    /**
     * Returned by getDeviceID and replaced by setDeviceID, so the interface's device ID is this
     * auto id, not a separate value.
     */
    private String device_auto_id;
    private String device_alias;
    private String channel_id;

    /**
     * The property id is not set here, so getPropertyId returns null until setPropertyId is
     * called.
     */
    public CStoreProperty(String deviceAutoId, String propertyName){
        this.device_auto_id = deviceAutoId;
        this.property_name = propertyName;
        // Starts equal to the name, but setAlias and setPropertyName change only their own field
        // afterwards, so renaming one leaves the other unchanged.
        this.device_alias = propertyName;
    }

    public CStoreProperty(String deviceAutoId, String propertyName, String channelID){
        this.device_auto_id = deviceAutoId;
        this.property_name = propertyName;
        this.device_alias = propertyName;
        this.channel_id = channelID;
    }

    @Override
    public void setPropertyId(String propertyId) {
        this.property_id = propertyId;
    }

    @Override
    public String getPropertyId() {
        return this.property_id;
    }

    @Override
    public void setPropertyName(String propertyName) {
        this.property_name = propertyName;
    }

    @Override
    public String getPropertyName() {
        return this.property_name;
    }

    @Override
    public void setLastUpTime(String lastUpTime) {
        this.last_uptime = lastUpTime;
    }

    @Override
    public String getLastUpTime() {
        return this.last_uptime;
    }

    @Override
    public void setDeviceID(String deviceID) {
        this.device_auto_id = deviceID;
    }

    @Override
    public String getDeviceID() {
        return this.device_auto_id;
    }

    @Override
    public void setAlias(String deviceAlias) {
        this.device_alias = deviceAlias;
    }

    @Override
    public String getAlias() {
        return this.device_alias;
    }

    @Override
    public void setChannelID(String channelID) {
        this.channel_id = channelID;
    }

    @Override
    public String getChannelID() {
        return this.channel_id;
    }
}
