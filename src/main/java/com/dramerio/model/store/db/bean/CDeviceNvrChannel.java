/*
 * Holds one NVR channel's display name, ID and bind flag as plain mutable state behind
 * IDeviceNvrChannel, with no checks or derived values; each getter returns exactly what the
 * matching setter or constructor last stored.
 */
package com.dramerio.model.store.db.bean;

public class CDeviceNvrChannel implements IDeviceNvrChannel {
    private String mChannelName;
    private String mChannelID;
    private boolean mBindChannel;

    public CDeviceNvrChannel() {
    }

    /**
     * Leaves the channel ID null until setChannelID is called; the no-argument constructor also
     * leaves the bind flag false.
     */
    public CDeviceNvrChannel(String name, boolean bind) {
        this.mChannelName = name;
        this.mBindChannel = bind;
    }

    @Override
    public String getChannelName() {
        return this.mChannelName;
    }

    @Override
    public void setChannelName(String channelName) {
        this.mChannelName = channelName;
    }

    @Override
    public String getChannelID() {
        return this.mChannelID;
    }

    @Override
    public void setChannelID(String channelID) {
        this.mChannelID = channelID;
    }

    @Override
    public boolean isBindChannel() {
        return this.mBindChannel;
    }

    @Override
    public void setBindChannel(boolean bindChannel) {
        this.mBindChannel = bindChannel;
    }
}
