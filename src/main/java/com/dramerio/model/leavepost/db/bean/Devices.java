/*
 * Holds a device ID, a channel ID and an alias as plain strings, set through one of three
 * constructors or the setters. The getter and setter names use the field names with their
 * underscores.
 */
package com.dramerio.model.leavepost.db.bean;

public class Devices {
    private String device_auto_id; //设备 ID
    private String channel_id;     //通道ID
    private String alias;          //别名
    public Devices() {}

    /**
     * Leaves alias null, so getAlias returns null until setAlias is called.
     */
    public Devices(String did, String chid) {
        device_auto_id = did;
        channel_id = chid;
    }

    public Devices(String did, String chid, String name) {
        device_auto_id = did;
        channel_id = chid;
        alias = name;
    }

    public String getDevice_auto_id() {
        return device_auto_id;
    }

    public void setDevice_auto_id(String device_auto_id) {
        this.device_auto_id = device_auto_id;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
