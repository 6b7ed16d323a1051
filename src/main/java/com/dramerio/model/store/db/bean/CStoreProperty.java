/*
 * Holds one property entry of a store as plain strings with direct setters and getters: its id,
 * name, last update time, device id, device alias and channel id. It is one IStoreProperty
 * implementation of the kind CStoreList collects in its property list. Values are stored
 * unchanged, so unset fields read back as null.
 */
package com.dramerio.model.store.db.bean;

import com.dramerio.model.thridpart.module.bean.IStoreProperty;

public class CStoreProperty implements IStoreProperty {
    private String property_id;
    private String property_name;
    private String last_uptime;
    /**
     * Backs setDeviceID/getDeviceID; the matching alias field below backs setAlias/getAlias.
     */
    private String device_auto_id;
    private String device_alias;
    private String channel_id;

    @Override
    public void setPropertyId(String id) {
        this.property_id = id;
    }

    @Override
    public String getPropertyId() {
        return this.property_id;
    }

    @Override
    public void setPropertyName(String name) {
        this.property_name = name;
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
