/*
 * Holds a device id, a channel id and an optional alias as plain strings; any field a constructor
 * does not take stays null until its setter is called.
 */
package com.dramerio.model.guard.db.bean;

public class Devices {

    private String device_auto_id;
    private String channel_id;
    private String alias;

    public Devices() {

    }

    /**
     * The alias stays null with this constructor.
     */
    public Devices(String device_auto_id, String channel_id) {
        this.device_auto_id = device_auto_id;
        this.channel_id = channel_id;
    }

    public Devices(String device_auto_id, String channel_id, String alias) {
        this.device_auto_id = device_auto_id;
        this.channel_id = channel_id;
        this.alias = alias;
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
