/*
 * Holds a live-stream token for a device: the token and device ID, a rate list, an upload rate, a
 * channel ID and an attached cloud record. The token and device ID read back as "" when unset. The
 * other getters return their fields as stored, and getRate turns one entry of the rate array into
 * an int.
 */
package com.dramerio.model.store.db.bean;

public class CStoreTokenLive implements IStoreTokenLive {
    private String mDeviceToken;
    private String mDeviceID;
    private String upload_rate;
    private String channel_id;
    private IStoreTokenCloud mIStoreTokenCloud;
    private String[] mRate;

    @Override
    public void setDeviceToken(String deviceToken) {
        this.mDeviceToken = deviceToken;
    }

    @Override
    public String getDeviceToken() {
        return mDeviceToken == null ? "" : mDeviceToken;
    }

    @Override
    public void setRates(String[] rate) {
        this.mRate = rate;
    }

    @Override
    public String[] getRates() {
        return this.mRate;
    }

    /**
     * Any failure yields 0. With rates {"512","1024"}, getRate(1) is 1024, while getRate(2), a
     * null array or a non-numeric entry each print a stack trace and give 0.
     */
    @Override
    public int getRate(int posion) {
        int rate = 0;
        try {
            rate = Integer.parseInt(mRate[posion]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rate;
    }

    @Override
    public void setDeviceID(String deviceID) {
        this.mDeviceID = deviceID;
    }

    @Override
    public String getDeviceID() {
        return mDeviceID == null ? "" : mDeviceID;
    }

    @Override
    public void setCloud(IStoreTokenCloud cloud) {
        this.mIStoreTokenCloud = cloud;
    }

    @Override
    public IStoreTokenCloud getCloud() {
        return mIStoreTokenCloud;
    }

    @Override
    public String getUpload_rate() {
        return upload_rate;
    }

    @Override
    public void setUpload_rate(String upload_rate) {
        this.upload_rate = upload_rate;
    }

    @Override
    public String getChannel_id() {
        return channel_id;
    }

    @Override
    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }
}
