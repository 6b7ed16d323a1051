/*
 * Collects what is shown for one event: reporter, type and status, store and shop owner, a
 * screenshot, the device and channel, and child lists of properties, users, two groups of
 * comments, audit entries and pictures. Scalar fields use plain setters and getters. The five
 * lists fed by add methods start empty, so those methods can be called in any order without setup,
 * and their getters return the live lists rather than copies. Besides the two getPropertyName
 * joins, only three reads transform their field: getEventType and getChannelID parse integers, and
 * getEventDescription turns null into an empty string.
 */
package com.dramerio.model.event.db.bean;

import com.dramerio.model.event.http.entity.EventDetailEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class CEventDetail implements IEventDetail {
	private String event_id;
	private String user_id;
	private String real_name;
	private String mobile;
	private String avatar;
	private String event_type;
	private String event_type_name;
	private String event_status;
	private String event_description;
	private String create_time;
	private String store_id;
	private String store_name;
	private String store_address;
	private String shopowner;
	private String shopowner_phone;
	private String pic_id;
	private String screenshot_time;
	private String pic_url;
	private String device_auto_id;
	private String channel_id;
	private String device_property_id;
	private String device_property_name;
	private String device_property_remarks;
	private String readMsgUser;
	private String lockUserId;

	/**
	 * Both stay null until setEventDevice or setEventHandle is called, so callers of the getters
	 * must check before dereferencing.
	 */
	private IEventDevice iEventDevice;
	private IEventHandle iEventHandle;

	private List<IEventProperty> property_list = new ArrayList<IEventProperty>();
	private List<IEventUser> user_list = new ArrayList<IEventUser>();
	private List<IEventComment> appoint_comment_list = new ArrayList<IEventComment>();
	private List<IEventComment> other_comment_list = new ArrayList<IEventComment>();
	private List<EventDetailEntity.AuditInfo> auditInfoList = new ArrayList<EventDetailEntity.AuditInfo>();

	// 事件详情的图片列表
	private List<EventDetailEntity.PicInfoEventDetail> picInfoEventDetailsListV31;


	@Override
	public void setEventID(String event_id) {
		this.event_id = event_id;
	}

	@Override
	public String getEventID() {
		return this.event_id;
	}

	@Override
	public void setUesrID(String user_id) {
		this.user_id = user_id;
	}

	@Override
	public String getUserID() {
		return this.user_id;
	}

	@Override
	public String getLockUserId() {
		return lockUserId;
	}

	@Override
	public void setLockUserId(String lockUserId) {
		this.lockUserId = lockUserId;
	}

	@Override
	public void setRealName(String real_name) {
		this.real_name = real_name;
	}

	@Override
	public String getRealName() {
		return this.real_name;
	}

	@Override
	public void setMobiles(String mobile) {
		this.mobile = mobile;
	}

	@Override
	public String getMobiles() {
		return this.mobile;
	}

	@Override
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	@Override
	public String getAvatar() {
		return this.avatar;
	}

	@Override
	public void setEventType(String event_type) {
		this.event_type = event_type;
	}

	@Override
	public int getEventType() {
		// -1 when the type is missing or not a number
		int type = -1;
		// Integer.parseInt throws NumberFormatException for null and for text such as "abc", and
		// the empty catch then leaves type at -1; "12" yields 12.
		try {
			type = Integer.parseInt(event_type);
		} catch (Exception e) {
		}
		return type;
	}

	@Override
	public void setEventTypeName(String event_type_name) {
		this.event_type_name = event_type_name;
	}

	@Override
	public String getEventTypeName() {
		return this.event_type_name;
	}

	@Override
	public void setEventStatus(String event_status) {
		this.event_status = event_status;
	}

	@Override
	public String getEventStatus() {
		return this.event_status;
	}

	@Override
	public void setEventDescription(String event_description) {
		this.event_description = event_description;
	}

	@Override
	public String getEventDescription() {

		// Null becomes "", so callers can show or measure the description without a null check;
		// any non-null value, including an empty string, is returned as stored.
		return this.event_description == null ? "" : this.event_description;

	}

	@Override
	public void setCreateTime(String create_time) {
		this.create_time = create_time;
	}

	@Override
	public String getCreateTime() {
		return this.create_time;
	}

	@Override
	public void setStoreID(String store_id) {
		this.store_id = store_id;
	}

	@Override
	public String getStoreID() {
		return this.store_id;
	}

	@Override
	public void setStoreName(String store_name) {
		this.store_name = store_name;
	}

	@Override
	public String getStoreName() {
		return this.store_name;
	}

	@Override
	public void setStoreAddress(String store_address) {
		this.store_address = store_address;
	}

	@Override
	public String getStoreAddress() {
		return this.store_address;
	}

	@Override
	public void setShopowner(String shopowner) {
		this.shopowner = shopowner;
	}

	@Override
	public String getShopowner() {
		return this.shopowner;
	}

	@Override
	public void setShopownerPhone(String shopowner_phone) {
		this.shopowner_phone = shopowner_phone;
	}

	@Override
	public String getShopownerPhone() {
		return this.shopowner_phone;
	}

	@Override
	public void setPicID(String pic_id) {
		this.pic_id = pic_id;
	}

	@Override
	public String getPicID() {
		return this.pic_id;
	}

	@Override
	public void setScreenshotTime(String screenshot_time) {
		this.screenshot_time = screenshot_time;
	}

	@Override
	public String getScreenshotTime() {
		return this.screenshot_time;
	}

	@Override
	public void setPicUrl(String pic_url) {
		this.pic_url = pic_url;
	}

	@Override
	public String getPicUrl() {
		return this.pic_url;
	}

	@Override
	public void setDeviceAutoID(String device_id) {
		this.device_auto_id = device_id;
	}

	@Override
	public String getDeviceAutoID() {
		return this.device_auto_id;
	}

	@Override
	public void setChannelID(String channel_id) {
		this.channel_id = channel_id;
	}

	@Override
	public int getChannelID() {
		// Unlike getEventType there is no fallback here. channel_id must hold a decimal integer,
		// otherwise the NumberFormatException from parseInt, which is also raised for null,
		// reaches the caller.
		return Integer.parseInt(channel_id);
	}

	@Override
	public void setDevicePropertyID(String property_id) {
		this.device_property_id = property_id;
	}

	@Override
	public String getDevicePropertyID() {
		return this.device_property_id;
	}

	@Override
	public void setDevicePropertyName(String property_name) {
		this.device_property_name = property_name;
	}

	@Override
	public String getDevicePropertyName() {
		return this.device_property_name;
	}

	@Override
	public void setDevicePropertyRemarks(String property_remarks) {
		this.device_property_remarks = property_remarks;
	}

	@Override
	public String getDevicePropertyRemarks() {
		return this.device_property_remarks;
	}

	@Override
	public void addPropertyList(IEventProperty iproperty) {
		property_list.add(iproperty);
	}

	@Override
	public List<IEventProperty> getEventPropertyList() {
		return property_list;
	}

	@Override
	public void setEventDevice(IEventDevice ieventDevice) {
		iEventDevice = ieventDevice;
	}

	@Override
	public IEventDevice getEventDevice() {
		return iEventDevice;
	}

	@Override
	public void setEventHandle(IEventHandle ieventhandle) {
		iEventHandle = ieventhandle;
	}

	@Override
	public IEventHandle getEventHandle() {
		return iEventHandle;
	}

	@Override
	public String getPropertyName(StringBuilder builder) {

		// Clears the caller's builder first so it can be reused across calls; after the loop the
		// builder still holds the same text that is returned.
		builder.delete(0, builder.length());
		// Each name is followed by two spaces, so names A and B give "A  B  " with a trailing gap;
		// an empty list gives "", and a null name is appended as "null".
		for (IEventProperty iproperty : property_list) {
			builder.append(iproperty.getPropertyName()).append("  ");

		}

		return builder.toString();
	}

	@Override
	public String getPropertyName(String divider) {

		// A null or empty divider falls back to a single space, so names are never run together.
		if (divider == null || divider.length() == 0)
			divider = " ";

		StringBuilder builder = new StringBuilder();

		for (IEventProperty iproperty : property_list) {
			// Every name gets the divider in front, so with "," and names A, B the builder holds
			// ",A,B". In the return, Pattern.quote makes characters such as "." or "|" in the
			// divider match literally, and replaceFirst removes only that leading copy, giving
			// "A,B". An empty list yields "".
			builder.append(divider).append(iproperty.getPropertyName());

		}

		// drop the leading divider
		return builder.toString().replaceFirst(Pattern.quote(divider), "");
	}

	@Override
	public void addEventUserList(IEventUser iUser) {
		user_list.add(iUser);
	}

	@Override
	public List<IEventUser> getEventUserList() {
		return user_list;
	}

	@Override
	public void addEventCommentMain(IEventComment iComment) {
		appoint_comment_list.add(iComment);
	}

	@Override
	public List<IEventComment> getEventCommentMain() {
		return appoint_comment_list;
	}

	@Override
	public void addEventCommentOther(IEventComment iComment) {
		other_comment_list.add(iComment);
	}

	@Override
	public List<IEventComment> getEventCommentOther() {
		return other_comment_list;
	}

	@Override
	public String getReadMsgUser() {
		return readMsgUser;
	}

	@Override
	public void setReadMsgUser(String readEventUserID) {
		this.readMsgUser = readEventUserID;
	}

	@Override
	public List<EventDetailEntity.AuditInfo> getAuditInfo() {
		// Returns the live audit list, which is never null because it is created with the object.
		return this.auditInfoList;
	}

	@Override
	public void addAuditInfo(EventDetailEntity.AuditInfo auditInfo) {
		this.auditInfoList.add(auditInfo);
	}

	@Override
	public void setPicInfoEventDetailV31(List<EventDetailEntity.PicInfoEventDetail> picInfoLists) {
		// Keeps the caller's list by reference; unlike the other lists, this one is null until
		// this setter runs, and it has no add method.
		this.picInfoEventDetailsListV31 = picInfoLists;
	}

	@Override
	public List<EventDetailEntity.PicInfoEventDetail> getPicInfoEventDetailListV31() {
		return this.picInfoEventDetailsListV31;
	}


}
