/*
 * Holds a playback token for a device channel as strings and smooths its reads. The token and
 * device ID read back as "" instead of null, and the channel ID is parsed to an int, giving 0 on
 * failure.
 */
package com.dramerio.model.store.db.bean;

public class CStoreTokenBack implements IStoreTokenBack {
    private String mDeviceID;
    private String mDeciveToken;
    private String mChannelID;
    private String mPlayType;
    /**
     * Unlike the token and device ID, this field is returned exactly as stored, including null.
     */
    private String device_auto_id;

    @Override
    public void setDeviceToken(String deviceToken) {
        this.mDeciveToken = deviceToken;
    }

    @Override
    public String getDeviceToken() {
        return mDeciveToken == null ? "" : mDeciveToken;
    }

    @Override
    public void setDeviceID(String deciveID) {
        this.mDeviceID = deciveID;
    }

    @Override
    public String getDeviceID() {
        return mDeviceID == null ? "" : mDeviceID;
    }


    @Override
    public String getDevice_auto_id() {
        return device_auto_id;
    }

    @Override
    public void setDevice_auto_id(String device_auto_id) {
        this.device_auto_id = device_auto_id;
    }


    @Override
    public void setChannelID(String channelID) {
        this.mChannelID = channelID;
    }

    /**
     * For example, "3" gives 3, while null, "" or "abc" print a stack trace and give 0, so a
     * result of 0 may mean either a real channel 0 or unparseable input.
     */
    @Override
    public int getChannelID() {
        int id = 0;
        try {
            id = Integer.parseInt(mChannelID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    @Override
    public void setPlayType(String playType) {
        this.mPlayType = playType;
    }

    @Override
    public String getPlayType() {
        return this.mPlayType;
    }
}
