/*
 * Contract for the full record of one event: its ids, picture, timestamps, type and status, the
 * store and its owner, the reporting user, the device and its property, plus lists of comments,
 * participants, properties, audit entries and picture details. Single values go through set/get
 * pairs. The list relations are built one element at a time through add methods and read back as a
 * whole list. Most values are passed in as strings, including ones whose getter returns int.
 */
package com.dramerio.model.event.db.bean;

import com.dramerio.model.event.http.entity.EventDetailEntity;

import java.util.List;

public interface IEventDetail {

	public void setEventID(String id);

	public String getEventID();

	public void setPicID(String id);

	public String getPicID();

	public void setChannelID(String id);

	/**
	 * The setter takes a String but this getter returns int, so an implementation must turn the
	 * stored text into a number.
	 */
	public int getChannelID();

	public void setPicUrl(String url);

	public String getPicUrl();

	public void setCreateTime(String time);

	public String getCreateTime();

	public void setEventDescription(String des);

	public String getEventDescription();

	public void setEventType(String type);

	/**
	 * Same String-in, int-out pairing as the channel id.
	 */
	public int getEventType();

	public void setEventTypeName(String name);

	public String getEventTypeName();

	public void setEventDevice(IEventDevice device);

	public IEventDevice getEventDevice();

	public void setEventStatus(String status);

	public String getEventStatus();

	public void setScreenshotTime(String time);

	public String getScreenshotTime();

	public void setLockUserId(String id);

	public String getLockUserId();

	/**
	 * Main comments and other comments are kept as two separate lists, each appended through its
	 * own add method.
	 */
	public void addEventCommentMain(IEventComment comment);

	public List<IEventComment> getEventCommentMain();

	public void addEventCommentOther(IEventComment comment);

	public List<IEventComment> getEventCommentOther();

	public void setEventHandle(IEventHandle handle);

	public IEventHandle getEventHandle();

	public void addEventUserList(IEventUser user);

	public List<IEventUser> getEventUserList();

	public void addPropertyList(IEventProperty property);

	public List<IEventProperty> getEventPropertyList();

	public void setStoreID(String id);

	public String getStoreID();

	public void setStoreName(String name);

	public String getStoreName();

	public void setShopowner(String name);

	public String getShopowner();

	public void setUesrID(String id);

	public String getUserID();

	public void setRealName(String name);

	public String getRealName();

	public void setMobiles(String m);

	public String getMobiles();

	public void setStoreAddress(String address);

	public String getStoreAddress();

	public void setShopownerPhone(String phone);

	public String getShopownerPhone();

	public void setAvatar(String aa);

	public String getAvatar();

	public void setDevicePropertyID(String id);

	public String getDevicePropertyID();

	public void setReadMsgUser(String user);

	public String getReadMsgUser();

	public void setDeviceAutoID(String id);

	public String getDeviceAutoID();

	public void setDevicePropertyName(String name);

	public String getDevicePropertyName();

	public void setDevicePropertyRemarks(String remark);

	public String getDevicePropertyRemarks();

	public String getPropertyName(StringBuilder builder);

	public String getPropertyName(String str);

	public List<EventDetailEntity.AuditInfo> getAuditInfo();

	public void addAuditInfo(EventDetailEntity.AuditInfo info);

	public List<EventDetailEntity.PicInfoEventDetail> getPicInfoEventDetailListV31();

	/**
	 * Unlike the add methods above, this replaces the whole picture-detail list at once.
	 */
	public void setPicInfoEventDetailV31(List<EventDetailEntity.PicInfoEventDetail> list);
}
