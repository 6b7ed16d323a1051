/*
 * Holds one entry of a store's device list: IDs, type, time, alias, upload rate, picture and two
 * flags, all stored as the raw strings passed to the setters. The bind and share flags become
 * booleans only when read, where just an exact "1" is true, so the raw values cannot be read back.
 */
package com.dramerio.model.store.db.bean;

public class CStoreDeviceList implements IStoreDeviceList {
    private String          device_id;
    private String          sn;
    private String          type_id;
    private String          create_time;
    private String          alias;
    private String          upload_rate;
    private String          is_bind;
    private String          sharedevice_flag;
    private String          device_picture;

    
    public CStoreDeviceList() {}

    @Override
    public String getDeviceID() {
        return this.device_id;
    }

    @Override
    public void setDeviceID(String deviceID) {
        this.device_id = deviceID;
    }

    @Override
    public String getSn() {
        return this.sn;
    }

    @Override
    public void setSn(String sn) {
        this.sn = sn;
    }

    /**
     * Returns the stored string, unlike CStoreCamera.getTypeId, which parses its type to an int.
     */
    @Override
    public String getTypeID() {
        return this.type_id;
    }

    @Override
    public void setTypeID(String typeID) {
        this.type_id = typeID;
    }

    @Override
    public String getCreateTime() {
        return this.create_time;
    }

    @Override
    public void setCreateTime(String createTime) {
        this.create_time = createTime;
    }

    @Override
    public String getAlias() {
        return this.alias;
    }

    @Override
    public void setAlias(String alias) {
        this.alias = alias;
    }

    @Override
    public String getUploadRate() {
        return this.upload_rate;
    }

    @Override
    public void setUploadRate(String uploadRate) {
        this.upload_rate = uploadRate;
    }

    /**
     * null, "0", "true" and "1 " all read as false.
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
    public boolean isShareDeviceFlag() {
        return "1".equals(this.sharedevice_flag);
    }

    /**
     * The setter and getter are named differently (setSharedeviceFlag, isShareDeviceFlag), but
     * both use sharedevice_flag.
     */
    @Override
    public void setSharedeviceFlag(String sharedeviceFlag) {
        this.sharedevice_flag = sharedeviceFlag;
    }

    @Override
    public String getDevicePicture() {
        return this.device_picture;
    }

    @Override
    public void setDevicePicture(String picture) {
        this.device_picture = picture;
    }

}
