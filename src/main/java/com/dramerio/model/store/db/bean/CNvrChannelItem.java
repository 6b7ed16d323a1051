/*
 * Carries one NVR channel record as raw strings and lets it cross Android component boundaries as
 * a Parcelable. The bind and open flags are stored as text and turned into booleans only when
 * read, where just the exact string "1" counts as true. writeToParcel and the private Parcel
 * constructor must handle the eight fields in the same order, because Parcel strings are read back
 * by position; adding, removing or reordering a field on one side alone would shift every later
 * value.
 */
package com.dramerio.model.store.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CNvrChannelItem implements INvrChannelItem{
    private String         channel_id;
    private String         sn;
    private String         property_id;
    private String         is_bind;
    private String         bind_device_id;
    private String         alias;
    private String         is_open;
    private String         upload_rate;

    public CNvrChannelItem() {}

    public CNvrChannelItem(String channelID, String alias, String isBind) {
        this.channel_id = channelID;
        this.alias      = alias;
        this.is_bind    = isBind;
    }

    @Override
    public String getChannelID() {
        return this.channel_id;
    }

    @Override
    public void setChannelID(String channelID) {
        this.channel_id = channelID;
    }

    @Override
    public String getSn() {
        return this.sn;
    }

    @Override
    public void setSn(String sn) {
        this.sn = sn;
    }

    @Override
    public String getPropertyID() {
        return this.property_id;
    }

    @Override
    public void setPropertyID(String propertyID) {
        this.property_id = propertyID;
    }

    /**
     * Only an exact "1" gives true; null, "0", "true" or " 1" all give false.
     */
    @Override
    public boolean isBind() {
        return "1".equals(this.is_bind);
    }

    @Override
    public void setIsBind(String isBind) {
        this.is_bind = isBind;
    }

    @Override
    public String getBindDeviceID() {
        return this.bind_device_id;
    }

    @Override
    public void setBindDeviceID(String bindDeviceID) {
        this.bind_device_id = bindDeviceID;
    }

    @Override
    public String getAlias() {
        return this.alias;
    }

    @Override
    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * Same rule as isBind: the raw string must equal "1".
     */
    @Override
    public boolean isOpen() {
        return "1".equals(this.is_open);
    }

    @Override
    public void setIsOpen(String isOpen) {
        this.is_open = isOpen;
    }

    @Override
    public String getUploadRate() {
        return this.upload_rate;
    }

    @Override
    public void setUploadRate(String rate) {
        this.upload_rate = rate;
    }

    /**
     * Returns 0 because no special objects such as file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.channel_id);
        out.writeString(this.sn);
        out.writeString(this.property_id);
        out.writeString(this.is_bind);
        out.writeString(this.bind_device_id);
        out.writeString(this.alias);
        out.writeString(this.is_open);
        out.writeString(this.upload_rate);
    }

    /**
     * Android uses this to rebuild items from a Parcel; newArray only allocates an array of nulls
     * of the requested size.
     */
    public static final Parcelable.Creator<CNvrChannelItem> CREATOR = new Parcelable.Creator<CNvrChannelItem>() {
        public CNvrChannelItem createFromParcel(Parcel in) {
            return new CNvrChannelItem(in);
        }

        public CNvrChannelItem[] newArray(int size) {
            return new CNvrChannelItem[size];
        }
    };
    /**
     * Reads back in the exact order writeToParcel wrote: channel ID, serial, property ID, bind
     * flag, bound device ID, alias, open flag, upload rate.
     */
    private CNvrChannelItem(Parcel in) {
        this.channel_id     = in.readString();
        this.sn             = in.readString();
        this.property_id    = in.readString();
        this.is_bind        = in.readString();
        this.bind_device_id = in.readString();
        this.alias          = in.readString();
        this.is_open        = in.readString();
        this.upload_rate    = in.readString();
    }
}
