/*
 * Holds one device entry of a store: a device ID, a display name and alias, an optional channel
 * ID, plus a property ID and update time that are set only through setters. setDeviceID and
 * getDeviceID read and write the same device_auto_id field.
 */
package com.dramerio.model.leavepost.db.bean;

import com.dramerio.model.thridpart.module.bean.IStoreProperty;

/**
 * One device entry of a store. The constructors fill device_auto_id, not property_id.
 */
public class CStoreProperty implements IStoreProperty{

    private String property_id;   //设备属性id
    private String property_name; //设备属性name
    private String last_uptime;   //最后一次更新时间

    /**
     * Holds the same value whether it comes from the constructors or from setDeviceID.
     */
    private String device_auto_id;//设备 id
    private String device_alias;  //设备别名
    private String channel_id;    //通道id

    /**
     * The alias starts equal to the property name, but the two are separate fields, so
     * setPropertyName does not change the alias. channel_id stays null with this constructor.
     */
    public CStoreProperty(String deviceAutoId, String propertyName) {
        device_auto_id = deviceAutoId;
        property_name = propertyName;
        device_alias = propertyName;
    }

    /**
     * Same as the two-argument form, and also sets channel_id.
     */
    public CStoreProperty(String deviceAutoId, String propertyName, String channelID) {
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
