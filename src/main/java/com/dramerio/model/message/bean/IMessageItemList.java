/*
 * Declares the accessors of a message record and, by extending Parcelable, requires
 * implementations to supply writeToParcel and describeContents so records can pass between
 * components. Most members are string getter and setter pairs; getType returns an int though
 * setType takes a string, and getCreateTimeFirst is a derived value with no setter.
 */
package com.dramerio.model.message.bean;

import android.os.Parcelable;

public interface IMessageItemList extends Parcelable {
	
	String getFaceRuleJson();
	void setFaceRuleJson(String json);

	String getStart_time();
	void setStart_time(String start_time);
	String getEnd_time();
	void setEnd_time(String end_time);
	String getArrive_id();
	void setArrive_id(String arrive_id);
	String getGroup_name();
	void setGroup_name(String group_name);
	String getArrive_num();
	void setArrive_num(String arrive_num);
	String getArrive_time();
	void setArrive_time(String arrive_time);
	String getMark();
	void setMark(String mark);
	String getUser_id();
	void setUser_id(String user_id);

	String getStoreid();
	void setStoreid(String storeid);
	
	String getChannelid();
	void setChannelid(String channelid);
	
	String getDeciceautoid();
	void setDeciceautoid(String deciceautoid);
	
	String getPicid();
	void setPicid(String picid);
	
	void setExamineId(String id); 
	
	String getExamineId();

	// 描述状态
	
	void setStat(String stat);
	
	String getStat();
	
	void setAlarmTime(String alarm_time);
	
	String getAlarmTime();
	
	void setAlias(String alias);
	
	String getAlias();
	
	void setId(String id);
	
	String getId();
	
	void setMessageID(String id);

	String getMessageID();

	void setWidgetID(String id);

	String getWidgetID();

	void setTitle(String title);

	String getTitle();

	void setText(String text);

	String getText();

	/**
	 * 设置当前游标ID
	 */
	void setCurrentCursor(String id);

	/**
	 * 获取当前游标ID
	 */
	String getCurrentCursor();

	/**
	 * 设置下一个游标ID
	 */
	void setNextCursor(String id);

	/**
	 * 获取下一个游标ID
	 */
	String getNextCursor();

	void setCreateTime(String time);

	String getCreateTime();

	/**
	 * Derived display value; in CMessageItemList it can also fill in a missing creation time.
	 */
	String getCreateTimeFirst();

	void setType(String type);

	/**
	 * CMessageItemList returns 0 here when the string given to setType is not a plain integer.
	 */
	int getType();

	void setImages(String[] url);

	String[] getImages();
	
	void setPlanID(String id);

	String getPlanID();

	void setEventID(String id);

	String getEventID();
}
