/*
 * Plain data holder that pairs a device auto id with a channel id.
 */
package com.dramerio.model.shake.http.entity;

public class ShakePicsData {

    private String channel_id;
    private String device_auto_id;

    public ShakePicsData() {}

    /**
     * Arguments come device first and channel second, the reverse of the field order. The
     * no-argument constructor leaves both fields null.
     */
    public ShakePicsData(String deviceAutoID, String channelID) {
        this.channel_id = channelID;
        this.device_auto_id = deviceAutoID;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel) {
        this.channel_id = channel;
    }

    public String getDevice_auto_id() {
        return device_auto_id;
    }

    public void setDevice_auto_id(String device_auto_id) {
        this.device_auto_id = device_auto_id;
    }

}
