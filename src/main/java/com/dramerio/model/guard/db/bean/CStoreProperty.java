/*
 * Holds one device entry for a store: device id, display name, alias, channel id, property id and
 * last update time. Both constructors set the alias to the property name, so getAlias returns the
 * name until setAlias is called, and property id and last update time stay null until set.
 */
package com.dramerio.model.guard.db.bean;

import com.dramerio.model.thridpart.module.bean.IStoreProperty;

public class CStoreProperty implements IStoreProperty {
    private String property_id;
    private String property_name;
    /**
     * Read and written through getDeviceID and setDeviceID.
     */
    private String device_auto_id;
    private String device_alias;
    private String last_uptime;
    private String channel_id;

    /**
     * channel_id stays null with this constructor.
     */
    public CStoreProperty(String device_auto_id, String property_name) {
        this.device_auto_id = device_auto_id;
        this.property_name = property_name;
        // The alias starts as a copy of the name; later calls to setPropertyName do not change it.
        this.device_alias = property_name;
    }

    public CStoreProperty(String device_auto_id, String property_name, String channel_id) {
        this.device_auto_id = device_auto_id;
        this.property_name = property_name;
        this.device_alias = property_name;
        this.channel_id = channel_id;
    }

    @Override
    public void setPropertyId(String property_id) {
        this.property_id = property_id;
    }

    @Override
    public String getPropertyId() {
        return property_id;
    }

    @Override
    public void setPropertyName(String property_name) {
        this.property_name = property_name;
    }

    @Override
    public String getPropertyName() {
        return property_name;
    }

    @Override
    public void setLastUpTime(String last_uptime) {
        this.last_uptime = last_uptime;
    }

    @Override
    public String getLastUpTime() {
        return last_uptime;
    }

    /**
     * Overwrites the id passed to the constructor.
     */
    @Override
    public void setDeviceID(String device_source_id) {
        this.device_auto_id = device_source_id;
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
    public void setChannelID(String channel_id) {
        this.channel_id = channel_id;
    }

    @Override
    public String getChannelID() {
        return channel_id;
    }



}
