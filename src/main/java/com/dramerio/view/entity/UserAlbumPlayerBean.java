/*
 * Holds one recording for the album player: video URL, channel alias, store name, time text and a
 * resume position. Each accessor only reads or writes its own field, with no checks or conversion.
 */
package com.dramerio.view.entity;

/**
 * 相册视频播放页的一条录像
 */
public class UserAlbumPlayerBean {
    private String videoUrl;
    private String alias;
    private String storeName;
    private String time;
    /**
     * 上次播放到的位置（毫秒），0 表示从头播放
     */
    private int seekPosition;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getSeekPosition() {
        return seekPosition;
    }
}
