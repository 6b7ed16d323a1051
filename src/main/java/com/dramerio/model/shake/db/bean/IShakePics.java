/*
 * Contract for a stored shake capture record: every field is a string with a paired getter and
 * setter, covering store, device, channel, names, cloud location, image details and times.
 */
package com.dramerio.model.shake.db.bean;

/**
 * 摇一摇得到的一张抓图：门店、设备通道和云端图片信息。
 */
public interface IShakePics {

    void setStoreID(String storeID);

    String getStoreID();

    void setDeviceAutoID(String deviceAutoID);

    String getDeviceAutoID();

    void setChannel(String channels);

    String getChannel();

    void setStoreName(String storeName);

    String getStoreName();

    void setChannelName(String channelName);

    String getChannelName();

    void setImageUrl(String imageUrl);

    String getImageUrl();

    /**
     * getKey has no matching setter, so each implementation has to supply the key itself.
     */
    String getKey();

    void setCloudPath(String cloudPath);

    String getCloudPath();

    void setCloudType(String type);

    String getCloudType();

    void setImageName(String imageName);

    String getImageName();

    void setImageSize(String imageSize);

    String getImageSize();

    void setCreateTime(String createTime);

    String getCreateTime();

    void setUpLastTime(String lastTime);

    String getUpLastTime();

    String getAlias();

    void setAlias(String alias);
}
