/*
 * One device in a store's device list: id, serial, type id, time, alias, upload rate and picture,
 * all as strings. The bind and share flags are read as booleans but set from strings.
 */
package com.dramerio.model.store.db.bean;

public interface IStoreDeviceList {

    String getDeviceID();

    void setDeviceID(String deviceID);

    String getSn();

    void setSn(String sn);

    String getTypeID();

    void setTypeID(String typeID);

    String getCreateTime();

    void setCreateTime(String createTime);

    String getAlias();

    void setAlias(String alias);

    String getUploadRate();

    void setUploadRate(String uploadRate);

    boolean isBind();

    void setIsBind(String isBind);

    boolean isShareDeviceFlag();

    void setSharedeviceFlag(String sharedeviceFlag);

    String getDevicePicture();

    void setDevicePicture(String picture);
}
