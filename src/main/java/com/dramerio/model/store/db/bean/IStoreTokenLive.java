/*
 * Live token data for one device: token, device id, upload rate, channel id and cloud info. Rates
 * are kept as a string array, and getRate takes a position and returns an int.
 */
package com.dramerio.model.store.db.bean;

public interface IStoreTokenLive {

    void setDeviceToken(String deviceToken);

    String getDeviceToken();

    void setRates(String[] rate);

    String[] getRates();

    int getRate(int posion);

    void setDeviceID(String deviceID);

    String getDeviceID();

    void setCloud(IStoreTokenCloud cloud);

    IStoreTokenCloud getCloud();

    String getUpload_rate();

    void setUpload_rate(String upload_rate);

    String getChannel_id();

    void setChannel_id(String channel_id);
}
