/*
 * A plain holder for one property of a store device, implementing IStoreProperty with direct field
 * reads and writes. The constructors fill the device id, name, alias and optionally the channel,
 * and setters fill or replace any field afterward, including the device id itself.
 */
package com.dramerio.model.thridpart.module.bean;

public class CStoreProperty implements IStoreProperty{

    private String device_auto_id;
    private String property_id;
    private String property_name;
    private String last_uptime;
    /**
     * Starts equal to the property name but is stored separately, so setAlias and setPropertyName
     * change one value without touching the other.
     */
    private String device_alias;
    private String channel_id;

    /**
     * Both constructors fill the device id, not the property id, so getPropertyId()
     * returns null until setPropertyId is called. The name seeds both the property name and the
     * alias.
     */
    public CStoreProperty(String deviceAutoId, String propertyName){
        device_auto_id = deviceAutoId;
        property_name = propertyName;
        device_alias = propertyName;
    }

    /**
     * Same as the two-argument constructor, except that it also records the channel; with the
     * other constructor getChannelID returns null until setChannelID is called.
     */
    public CStoreProperty(String deviceAutoId, String propertyName, String channelID){
        device_auto_id = deviceAutoId;
        property_name = propertyName;
        device_alias = propertyName;
        channel_id = channelID;
    }

    @Override
    public void setPropertyId(String propertyId) {
        property_id = propertyId;
    }

    @Override
    public String getPropertyId() {
        return property_id;
    }

    @Override
    public void setPropertyName(String propertyName) {
        property_name = propertyName;
    }

    @Override
    public String getPropertyName() {
        return property_name;
    }

    @Override
    public void setLastUpTime(String lastUpTime) {
        last_uptime = lastUpTime;
    }

    @Override
    public String getLastUpTime() {
        return last_uptime;
    }

    /**
     * Overwrites the id given to the constructor.
     */
    @Override
    public void setDeviceID(String deviceID) {
        device_auto_id = deviceID;
    }

    @Override
    public String getDeviceID() {
        return device_auto_id;
    }

    @Override
    public void setAlias(String deviceAlias) {
        device_alias = deviceAlias;
    }

    @Override
    public String getAlias() {
        return device_alias;
    }

    @Override
    public void setChannelID(String channelID) {
        channel_id = channelID;
    }

    @Override
    public String getChannelID() {
        return channel_id;
    }



}
