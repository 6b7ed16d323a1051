/*
 * Describes what to play for a store device: store and device ids, live or playback with a back
 * time, channel, virtual and online flags, play type and store name. As a Parcelable, it writes
 * and reads the ids, realtime flag, back time, channel id, virtual flag and play type in one
 * shared order. Online state and store name are left out of that order. isValid checks the ids
 * and, for playback, the back time.
 */
package com.dramerio.model.thridpart.module.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CStorePlayer implements IStorePlayer {

    private String storeID;
    private String deviceAutoID;
    private boolean isRealtime;
    private long backTime;
    private boolean online_state = false;
    private String channel_id;
    private boolean isVirtual = false;
    private String storeName;

    /**
     * Starts at 1 unless setType or unparcelling changes it.
     */
    private int play_type = 1;

    public CStorePlayer() {

    }

    public static final Parcelable.Creator<CStorePlayer> CREATOR = new Parcelable.Creator<CStorePlayer>() {

        @Override
        public CStorePlayer createFromParcel(Parcel source) {
            return new CStorePlayer(source);
        }

        @Override
        public CStorePlayer[] newArray(int size) {
            return new CStorePlayer[size];
        }
    };

    /**
     * Must mirror the write order in writeToParcel. online_state and storeName are not carried, so
     * they come back as false and null.
     */
    private CStorePlayer(Parcel in) {
        storeID = in.readString();
        deviceAutoID = in.readString();
        // Booleans travel as ints: the writer uses 1 for true and 2 for false, and only 1 reads
        // back as true.
        isRealtime = in.readInt() == 1;
        backTime = in.readLong();
        channel_id = in.readString();
        isVirtual = in.readInt() == 1;
        play_type = in.readInt();
    }

    @Override
    public String getStoreID() {
        return storeID;
    }

    @Override
    public void setStoreID(String storeID) {
        this.storeID = storeID;
    }

    @Override
    public String getDeviceAutoID() {
        return deviceAutoID;
    }

    @Override
    public void setDeviceAutoID(String deviceAutoID) {
        this.deviceAutoID = deviceAutoID;
    }

    @Override
    public long getBackTime() {
        return backTime;
    }

    @Override
    public void setBackTime(long backTime) {
        this.backTime = backTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(storeID);
        dest.writeString(deviceAutoID);
        dest.writeInt(isRealtime ? 1 : 2);
        dest.writeLong(backTime);
        dest.writeString(channel_id);
        dest.writeInt(isVirtual ? 1 : 2);
        dest.writeInt(play_type);
    }

    @Override
    public boolean isRealtime() {
        return isRealtime;
    }

    @Override
    public void setRealtime(boolean isRealtime) {
        this.isRealtime = isRealtime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Needs non-empty store and device ids. For playback, backTime must also fall between 0 and
     * the current time in milliseconds, inclusive. For example, playback with a backTime one hour
     * ahead is invalid, while a live request with backTime -5 still passes.
     */
    @Override
    public boolean isValid() {
        boolean re = true;
        if (null == this.storeID || this.storeID.length() == 0 || null == this.deviceAutoID || this.deviceAutoID.length() == 0) {
            re = false;
        }

        // Live play ignores backTime entirely, so its value matters only when isRealtime is false.
        if (!this.isRealtime) {
            if (this.backTime < 0 || this.backTime > System.currentTimeMillis()) {
                re = false;
            }
        }

        return re;
    }

    @Override
    public void setChannelID(String channel_id) {
        this.channel_id = channel_id;
    }

    @Override
    public String getChannelID() {
        return this.channel_id;
    }

    @Override
    public boolean isVirtual() {
        return isVirtual;
    }

    @Override
    public void setVirtual(boolean isVirtual) {
        this.isVirtual = isVirtual;
    }

    @Override
    public int getType() {
        return play_type;
    }

    @Override
    public void setType(int type) {
        play_type = type;
    }

    @Override
    public boolean isOnline() {
        return this.online_state;
    }

    @Override
    public void setOnlineState(boolean online_state) {
        this.online_state = online_state;
    }

    @Override
    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    @Override
    public String getStoreName() {
        return storeName;
    }
}
