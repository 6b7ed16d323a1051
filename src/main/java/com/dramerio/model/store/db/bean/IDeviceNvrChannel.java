/*
 * One channel of an NVR device: its display name, its id, and whether it is bound.
 */
package com.dramerio.model.store.db.bean;

public interface IDeviceNvrChannel {

    String getChannelName();

    void setChannelName(String channelName);

    String getChannelID();

    void setChannelID(String channelID);

    boolean isBindChannel();

    void setBindChannel(boolean bindChannel);
}
