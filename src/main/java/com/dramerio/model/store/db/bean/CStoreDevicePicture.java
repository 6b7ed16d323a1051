/*
 * Describes one device picture record: its own auto ID, file path, device ID and creation time,
 * all plain strings that start null.
 */
package com.dramerio.model.store.db.bean;

public class CStoreDevicePicture implements IStoreDevicePicture {
    private String                  b_auto_id;
    private String                  pic_path;
    private String                  device_id;
    private String                  create_time;

    public CStoreDevicePicture() {}

    @Override
    public void setPicPath(String picPath) {
        this.pic_path = picPath;
    }

    @Override
    public String getPicPath() {
        return this.pic_path;
    }

    @Override
    public void setDeviceID(String deviceID) {
        this.device_id = deviceID;
    }

    /**
     * Spelled getDviceID; it returns the value stored by setDeviceID, so callers must use this
     * exact name.
     */
    @Override
    public String getDviceID() {
        return this.device_id;
    }

    @Override
    public void setCreateTime(String createTime) {
        this.create_time = createTime;
    }

    @Override
    public String getCreateTime() {
        return this.create_time;
    }

    @Override
    public void setBAutoID(String bAutoID) {
        this.b_auto_id = bAutoID;
    }

    @Override
    public String getBAutoID() {
        return this.b_auto_id;
    }
}
