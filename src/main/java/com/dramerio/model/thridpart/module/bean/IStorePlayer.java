/*
 * Describes what a player needs to open a store camera: store, device and channel IDs, live or
 * playback mode with a back time, and type, online and virtual flags. Extending Parcelable lets
 * instances travel in Intents and Bundles.
 */
package com.dramerio.model.thridpart.module.bean;

import android.os.Parcelable;

public interface IStorePlayer extends Parcelable {

    String getStoreID();

    void setStoreID(String storeID);

    String getDeviceAutoID();

    void setDeviceAutoID(String deviceAutoID);

    long getBackTime();

    void setBackTime(long backTime);

    boolean isRealtime();

    void setRealtime(boolean isRealtime);

    boolean isValid();

    void setChannelID(String channel_id);

    String getChannelID();

    boolean isVirtual();

    void setVirtual(boolean isVirtual);

    int getType();

    void setType(int type);

    boolean isOnline();

    void setOnlineState(boolean online_state);

    void setStoreName(String storeName);

    String getStoreName();
}
