/*
 * Defines the Parcelable contract for a picture record that carries its url, local path, store,
 * channel, device, timing and status fields. Because it extends Parcelable, every implementation
 * must write and read these fields itself to pass across Android components. Some accessor pairs
 * use different types on each side, and timing is set through two setTime overloads.
 */
package com.dramerio.model.thridpart.module.bean;

import android.os.Parcelable;

public interface IShotPicture extends Parcelable{

    /**
     * Integer type codes for pictures, while getPicType and setPicType use strings, so callers
     * must convert between the two forms.
     */
    public static final int PIC_TYPE_APP = 5;
    public static final int PIC_TYPE_PATROL = 2;
    public static final int PIC_TYPE_GUARD = 3;
    public static final int PIC_TYPE_PC = 4;
    public static final int PIC_TYPE_SHAKE = 6;
    public static final int PIC_TYPE_MESSAGECENTER = 9;
    public static final int PIC_TYPE_LEAVEPOST = 7;
    public static final int PIC_TYPE_PHOTO = 8;
    public static final int PIC_TYPE_HUMANOIDALARM = 10;

    int getRate();

    void setRate(int rate);

    void setPlayTime(String time);

    String getPlayTime();

    void setUrl(String url);

    String getUrl();

    String getPicID();
    void setPicID(String picid);

    String getPicType();
    void setPicType(String value);

    String getStoreID();
    void setStoreID(String storeID);

    String getDelId();

    void setDelId(String delId);

    boolean isPicture();
    void setPicture(boolean picture);

    /**
     * The getter returns an int, but the setter takes a string, so each implementation decides how
     * to parse it.
     */
    int getChannel();
    void setChannel(String channel);

    String getPicPath();
    void setPicPath(String picPath);

    void setCreateTime(String createTime);
    String getCreateTime();

    String getPicUploadTime();
    void setPicUploadTime(String picUploadTime);

    String getChannelName();
    void setChannelName(String channelName);

    String getStoreName();
    void setStoreName(String storeName);


    void setEvent_id(String event_id);
    String getEvent_id();

    String getHumanoidAlarmId();
    void setHumanoidAlarmId(String humanoidAlarmId);

    String getCloudType();
    void setCloudType(String cloudType);

    void setPlanID(String planID);

    String getPlanID();

    void setDeviceAutoID(String deviceAutoID);

    String getDeviceAutoID();

    void setAlias(String alias);

    String getAlias();

    void setVisitTime(String visitTime);

    String getVisitTime();

    String getUserID();

    void setUserID(String userID);

    void setID(String ID);

    String getID();

    String getPropertyID();

    void setPropertyID(String id);

    /**
     * Returned as a long, but filled through either setTime overload below.
     */
    long getTime();

    void setCapacity(String capacity);

    String getCapacity();

    /**
     * The only setter shown for the values that getStartTime and getEndTime return.
     */
    void setTime(String startTime, String endTime);

    String getTimeYMD();

    String getLastUpdateTime();

    void setLastUpdateTime(String time);

    String getType();

    void setType(String type);

    void setTime(long time);

    int getStatus();

    void setStatus(int status);

    // 图片截取时间
    String getScreenshotTime();

    void setScreenshotTime(String screenshotTime);

    String getStartTime();

    String getEndTime();
}
