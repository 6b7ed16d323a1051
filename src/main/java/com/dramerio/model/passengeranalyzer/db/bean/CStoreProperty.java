/*
 * Describes one device attached to a store as a store property. Both constructors copy the alias
 * into the property name and into the alias field. After that the two fields are set on their own,
 * so they can differ. The property id and the last update time stay null until set. The channel id
 * stays null with the two-argument constructor.
 */
package com.dramerio.model.passengeranalyzer.db.bean;

import com.dramerio.model.thridpart.module.bean.IStoreProperty;

public class CStoreProperty implements IStoreProperty {

    private String property_id;
    private String property_name;
    private String last_uptime;
    private String device_auto_id;
    private String device_alias;
    private String channel_id;

    /**
     * Property name starts as the alias; setPropertyName later changes only the name, not the
     * alias.
     */
    public CStoreProperty(String device_auto_id, String device_alias) {
        this.device_auto_id = device_auto_id;
        this.property_name = device_alias;
        this.device_alias = device_alias;
    }

    /**
     * Same as the two-argument form, and also records the channel.
     */
    public CStoreProperty(String device_auto_id, String device_alias, String channel_id) {
        this.device_auto_id = device_auto_id;
        this.property_name = device_alias;
        this.device_alias = device_alias;
        this.channel_id = channel_id;
    }

    @Override
    public void setPropertyId(String propertyId) {
        this.property_id = propertyId;
    }

    @Override
    public String getPropertyId() {
        return property_id;
    }

    @Override
    public void setPropertyName(String propertyName) {
        this.property_name = propertyName;
    }

    @Override
    public String getPropertyName() {
        return property_name;
    }

    @Override
    public void setLastUpTime(String lastUpTime) {
        this.last_uptime = lastUpTime;
    }

    @Override
    public String getLastUpTime() {
        return last_uptime;
    }

    /**
     * Writes the same field the constructors fill from device_auto_id.
     */
    @Override
    public void setDeviceID(String deviceID) {
        this.device_auto_id = deviceID;
    }

    @Override
    public String getDeviceID() {
        return device_auto_id;
    }

    @Override
    public void setAlias(String alias) {
        this.device_alias = alias;
    }

    @Override
    public String getAlias() {
        return device_alias;
    }

    @Override
    public void setChannelID(String channelID) {
        this.channel_id = channelID;
    }

    @Override
    public String getChannelID() {
        return channel_id;
    }
}
