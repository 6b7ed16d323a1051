/*
 * Playback token data: device token, device ids and play type as strings. The channel id is set as
 * a string but read as an int.
 */
package com.dramerio.model.store.db.bean;

public interface IStoreTokenBack {

    void setDeviceToken(String deviceToken);

    String getDeviceToken();

    void setDeviceID(String deciveID);

    String getDeviceID();

    String getDevice_auto_id();

    void setDevice_auto_id(String device_auto_id);

    void setChannelID(String channelID);

    int getChannelID();

    void setPlayType(String playType);

    String getPlayType();
}
