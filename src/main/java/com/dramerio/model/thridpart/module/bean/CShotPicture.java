/*
 * Picture or clip record that Android components pass to each other as a Parcelable. writeToParcel
 * and the private parcel constructor move every field except status, delId and playTime in one
 * fixed order, and CREATOR rebuilds objects through that constructor. The other members are
 * accessors, some named differently from their fields, plus getTimeYMD, which takes the date part
 * of create_time.
 */
package com.dramerio.model.thridpart.module.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CShotPicture implements IShotPicture{

    private String storeID;
    private String deviceAutoID;
    private int channel;
    private int rate;
    private long time;
    private String picPath;
    private String delId;
    
    public CShotPicture(){
        
    }
    
    /**
     * Android looks up this public static CREATOR field when rebuilding the object from a Parcel;
     * newArray gives it correctly typed arrays for unparcelling arrays.
     */
    public static final Parcelable.Creator<CShotPicture> CREATOR = new Parcelable.Creator<CShotPicture>() {

        @Override
        public CShotPicture createFromParcel(Parcel source) {
            return new CShotPicture(source);
        }

        @Override
        public CShotPicture[] newArray(int size) {
            return new CShotPicture[size];
        }
    };

    
    /**
     * Reads must match writeToParcel exactly in order and type: adding or moving a field in only
     * one of the two shifts every later value. status, delId and playTime are not carried, so they
     * come back as 0, null and null.
     */
    private CShotPicture(Parcel in){
        storeID = in.readString();
        channel = in.readInt();
        rate = in.readInt();
        time = in.readLong();
        deviceAutoID = in.readString();
        picPath = in.readString();
        url = in.readString();
        storeName = in.readString();
		channelName = in.readString();
		type = in.readString();
		event_type = in.readString();
		create_time = in.readString();
		capacity_len = in.readString();
		pic_id = in.readString();
		visit_time = in.readString();
		property_id = in.readString();
		user_id = in.readString();
		pic_type = in.readString();
		id = in.readString();
		plan_id = in.readString();
		last_update_time = in.readString();
		pic_upload_time = in.readString();
		screenshot_time = in.readString();
		// The flag travels as text: "true" gives true, while "false", null or any other text gives
		// false.
		isPicture = Boolean.parseBoolean(in.readString());
		start_time = in.readString();
		end_time = in.readString();
		event_id=in.readString();
		humanoid_alarm_id=in.readString();
		alias=in.readString();
    }
    
    private String start_time;
    private String end_time;
    
    private String event_id;
    @Override
    public String getEvent_id() {
        return event_id;
    }

    @Override
    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }
    
    /**
     * Starts as "0" only on objects built with the public constructor; after unparcelling it holds
     * whatever was written, which may be null.
     */
    private String humanoid_alarm_id = "0";
    @Override
    public String getHumanoidAlarmId() {
        return humanoid_alarm_id;
    }

    @Override
    public void setHumanoidAlarmId(String alarm_id) {
        this.humanoid_alarm_id = alarm_id;
    }
    
    /**
     * Kept in memory only; it is neither parcelled nor shown in toString.
     */
    private String playTime;
    
    @Override
    public void setPlayTime(String time) {
        playTime = time;
    }

    @Override
    public String getPlayTime() {
        return playTime;
    }
    
    @Override
    public void setAlias(String alias) {
        this.alias = alias;
    }
    private String alias;
    @Override
    public String getAlias() {
        return alias;
    }
    
    @Override
    public int describeContents() {
        // No file descriptors are written, so no special contents flag is reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(storeID);
        dest.writeInt(channel);
        dest.writeInt(rate);
        dest.writeLong(time);
        dest.writeString(deviceAutoID);
        dest.writeString(picPath);
        dest.writeString(url);
        dest.writeString(storeName);
		dest.writeString(channelName);
		dest.writeString(type);
		dest.writeString(event_type);
		dest.writeString(create_time);
		dest.writeString(capacity_len);
		dest.writeString(pic_id);
		dest.writeString(visit_time);
		dest.writeString(property_id);
		dest.writeString(user_id);
		dest.writeString(pic_type);
		dest.writeString(id);
		dest.writeString(plan_id);
		dest.writeString(last_update_time);
		dest.writeString(pic_upload_time);
		dest.writeString(screenshot_time);
		// Written as "true" or "false" so that Boolean.parseBoolean on the reading side restores
		// it.
		dest.writeString(String.valueOf(isPicture));
		dest.writeString(start_time);
		dest.writeString(end_time);
		dest.writeString(event_id);
		dest.writeString(humanoid_alarm_id);
		dest.writeString(alias);
    }
    
    @Override
    public String getStoreID() {
        return storeID;
    }

    @Override
    public void setStoreID(String storeID) {
        this.storeID = storeID;
    }

    @Override
    public String getDeviceAutoID() {
        return deviceAutoID;
    }

    @Override
    public void setDeviceAutoID(String deviceAutoID) {
        this.deviceAutoID = deviceAutoID;
    }

    @Override
    public int getChannel() {
        return channel;
    }

    @Override
    public void setChannel(String channel) {
        // Takes text but stores an int, e.g. "03" becomes 3. Null or non-numeric text throws
        // NumberFormatException and leaves the old channel in place.
        this.channel = Integer.parseInt(channel);
    }

    @Override
    public int getRate() {
        return rate;
    }

    @Override
    public void setRate(int rate) {
        this.rate = rate;
    }

    @Override
    public String getPicPath() {
        return picPath;
    }

    @Override
    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // Prints only the six basic fields, not the cloud or time details.
        return "CShotPicBean :  " + storeID + " " +deviceAutoID + " " + channel +" " + rate + " " + picPath +" " + time ;
    }

    private String url;
    private String storeName;
    private String channelName;
    private String type;
    private String event_type;
    private String create_time;
    private String capacity_len;
    private String pic_id;
    private String visit_time;
    private String property_id;
    private String user_id;
    private String pic_type;
    private String id;
    private String plan_id;
    private String last_update_time;
    private String pic_upload_time;
    private String screenshot_time;
    /**
     * Defaults to true, so a record counts as a picture unless setPicture(false) is called.
     */
    private boolean isPicture=true;
    /**
     * Not parcelled, so it resets to 0 whenever the object crosses a Parcel.
     */
    private int status;
    
    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getStoreName() {
        return storeName;
    }

    @Override
    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    @Override
    public String getChannelName() {
        return channelName;
    }

    @Override
    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    /**
     * The "cloud type" accessors read and write the event_type field.
     */
    @Override
    public String getCloudType() {
        return event_type;
    }

    @Override
    public void setCloudType(String event_type) {
        this.event_type = event_type;
    }

    @Override
    public void setType(String type) {
        this.type=type;
    }
    
    @Override
    public String getType() {
        return type;
    }
    
    @Override
    public String getCreateTime() {
        return create_time;
    }

    @Override
    public void setCreateTime(String time) {
        this.create_time = time;
    }

    @Override
    public String getTimeYMD() {
        // Returns the text before the first space, e.g. "abc def" gives "abc". A non-null value
        // with no space makes indexOf return -1, and substring(0, -1) then throws
        // StringIndexOutOfBoundsException.
        return create_time==null? null : create_time.substring(0,create_time.indexOf(" "));
    }

    @Override
    public String getCapacity() {
        return capacity_len;
    }

    @Override
    public void setCapacity(String capacity) {
       // Stored in capacity_len, which is the field that getCapacity and the parcel use.
       this.capacity_len=capacity;
    }

    @Override
    public void setPicID(String pic_id) {
        this.pic_id=pic_id;
    }

    @Override
    public String getPicID() {
        return pic_id;
    }

    @Override
    public void setVisitTime(String visit_time) {
        this.visit_time=visit_time;
    }

    @Override
    public String getVisitTime() {
        return visit_time;
    }

    @Override
    public void setPropertyID(String property_id) {
        this.property_id = property_id;
    }

    @Override
    public String getPropertyID() {
        return property_id;
    }

    @Override
    public void setUserID(String user_id) {
        this.user_id=user_id;
    }

    @Override
    public String getUserID() {
        return user_id;
    }

    @Override
    public String getPicType() {
        return pic_type;
    }

    @Override
    public void setPicType(String pic_type) {
        this.pic_type = pic_type;
    }

    @Override
    public void setID(String id) {
        this.id=id;
    }

    @Override
    public String getID() {
        return id;
    }

    @Override
    public void setPlanID(String plan_id) {
        this.plan_id=plan_id;
    }

    @Override
    public String getPlanID() {
        return plan_id;
    }

    @Override
    public void setLastUpdateTime(String time) {
        this.last_update_time=time;
    }

    @Override
    public String getLastUpdateTime() {
        return last_update_time;
    }

    @Override
    public void setPicUploadTime(String time) {
        this.pic_upload_time=time;
    }

    @Override
    public String getPicUploadTime() {
        return pic_upload_time;
    }

	@Override
	public void setScreenshotTime(String time) {
		this.screenshot_time=time;
	}

	@Override
	public String getScreenshotTime() {
		return screenshot_time;
	}
	
	@Override
	public void setPicture(boolean isPicture) {
		this.isPicture=isPicture;
	}

	@Override
	public boolean isPicture() {
		return isPicture;
	}
	
	@Override
	public int getStatus() {
		return status;
	}

	@Override
	public void setStatus(int status) {
		this.status=status;
	}
	
	/**
	 * Sets the string start and end pair together; it does not touch the numeric time set by
	 * setTime(long).
	 */
	@Override
	public void setTime(String start_time, String end_time) {
		this.start_time=start_time;
		this.end_time=end_time;
	}

	@Override
	public String getStartTime() {
		return start_time;
	}

	@Override
	public String getEndTime() {
		return end_time;
	}
	
	@Override
	public void setDelId(String delId) {
		// delId is neither parcelled nor printed, so it survives only on the same object.
		this.delId=delId;
	}

	@Override
	public String getDelId() {
		return delId;
	}
}
