/*
 * Holds one shake patrol picture record as plain string fields behind the IShakePics interface.
 * The fields cover store, device, channel, cloud storage location, image name and size, and two
 * times. Most methods store or return one field unchanged. The image URL and the key are instead
 * derived from other fields on each call.
 */
package com.dramerio.model.shake.db.bean;

public class CShakePics implements IShakePics {

    /**
     * Each field backs one getter/setter pair, and cloud_path and image_name also feed
     * getImageUrl.
     */
    private String store_id;
    private String store_name;
    private String device_auto_id;
    private String channel_id;
    private String channel_name;
    private String cloud_path;
    private String cloud_type;
    private String image_name;
    private String image_size;
    private String create_time;
    private String screen_time;
    private String alias;

    @Override
    public void setStoreID(String storeID) {
        this.store_id = storeID;
    }

    @Override
    public String getStoreID() {
        return this.store_id;
    }

    @Override
    public void setDeviceAutoID(String deviceAutoID) {
        this.device_auto_id = deviceAutoID;
    }

    @Override
    public String getDeviceAutoID() {
        return this.device_auto_id;
    }

    @Override
    public void setChannel(String channels) {
        this.channel_id = channels;
    }

    @Override
    public String getChannel() {
        return this.channel_id;
    }

    @Override
    public void setStoreName(String storeName) {
        this.store_name = storeName;
    }

    @Override
    public String getStoreName() {
        return this.store_name;
    }

    @Override
    public void setChannelName(String channelName) {
        this.channel_name = channelName;
    }

    @Override
    public String getChannelName() {
        return this.channel_name;
    }

    @Override
    public void setImageUrl(String imageUrl) {

    }

    /**
     * The URL is built from the cloud path and image name with a fixed http scheme. For example,
     * path "store7/pics" and name "a.jpg" end in "store7/pics/a.jpg". Unset fields appear as
     * "null".
     */
    @Override
    public String getImageUrl() {
        return "http://" + this.cloud_path + "/" + this.image_name;
    }

    /**
     * Device id and channel id are joined with no separator, so device "7" and channel "2" give
     * "72".
     */
    @Override
    public String getKey() {
        return this.device_auto_id + this.channel_id;
    }

    @Override
    public void setCloudPath(String cloudPath) {
        this.cloud_path = cloudPath;
    }

    @Override
    public String getCloudPath() {
        return this.cloud_path;
    }

    @Override
    public void setCloudType(String type) {
        this.cloud_type = type;
    }

    @Override
    public String getCloudType() {
        return this.cloud_type;
    }

    @Override
    public void setImageName(String imageName) {
        this.image_name = imageName;
    }

    @Override
    public String getImageName() {
        return this.image_name;
    }

    @Override
    public void setImageSize(String imageSize) {
        this.image_size = imageSize;
    }

    @Override
    public String getImageSize() {
        return this.image_size;
    }

    @Override
    public void setCreateTime(String createTime) {
        this.create_time = createTime;
    }

    @Override
    public String getCreateTime() {
        return this.create_time;
    }

    /**
     * The value is stored in screen_time, so the up-last time and the screen time are one and the
     * same value.
     */
    @Override
    public void setUpLastTime(String lastTime) {
        this.screen_time = lastTime;
    }

    @Override
    public String getUpLastTime() {
        return this.screen_time;
    }

    @Override
    public String getAlias() {
        return alias;
    }

    @Override
    public void setAlias(String alias) {
        this.alias = alias;
    }

}
