/*
 * A picture path for a device, with its creation time and BAutoID; the device id is read back
 * through getDviceID.
 */
package com.dramerio.model.store.db.bean;

public interface IStoreDevicePicture {

    void setPicPath(String picPath);

    String getPicPath();

    void setDeviceID(String deviceID);

    String getDviceID();

    void setCreateTime(String createTime);

    String getCreateTime();

    void setBAutoID(String bAutoID);

    String getBAutoID();
}
