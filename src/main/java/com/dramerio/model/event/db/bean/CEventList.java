/*
 * Describes one row of an event list. It holds ids, store, type and status, a lifecycle status, a
 * flag, creation time, a cover picture, property id and name strings, paging cursors, related
 * users, the handler, a score, a picture list, a timeout flag and an unread count. Every method
 * stores or returns one field without conversion. Object-valued fields are kept by reference, so a
 * list passed to setUserList or setPicInfoList is shared with the caller. Strings and objects
 * start null, the timeout flag false and the unread count 0 until set.
 */
package com.dramerio.model.event.db.bean;

import com.dramerio.model.event.http.entity.EventDetailEntity;
import com.dramerio.model.event.http.entity.EventListEntity;

import java.util.List;

public class CEventList implements IEventList {

	private String event_id;
	private String user_id;
	private String store_id;
	private String store_name;
	private String event_type;
	private String event_type_name;
	private String event_status;
	/**
	 * Written by setLiftStatus and read back by getLifeStatus; both names refer to this one field.
	 */
	private String liftStatus; // 生命周期
	private String event_flag;
	private String create_time;
	private String pic_id;
	private String pic_url;
	private String property_ids;
	private String property_names;

	/**
	 * current_cursor and next_cursor are strings kept exactly as given; nothing here advances from
	 * one to the other or checks for a last page.
	 */
	private String current_cursor; // 当前页

	private String next_cursor; // 下一页

	/**
	 * Null until setUserList is called, and the getter returns that same list, not a copy.
	 */
	private List<EventDetailEntity.EventUserInfo> userList;

	private boolean isTimeOutEvent; // 是否超时事件
	private EventDetailEntity.EventHandle handle;// 事件处理人
	private String alias; // 设备别名

	private List<EventListEntity.EventPicInfo> eventPicInfoList;
	private EventListEntity.ScoreInfo scoreInfo;


	/**
	 * Plain int set by setReadStatusCount; nothing here increments or resets it, so it holds
	 * whatever count was last written.
	 */
	private int readStatus;// 未读消息数

	@Override
	public void setEventID(String event_id) {
		this.event_id = event_id;
	}

	@Override
	public String getEventID() {
		return this.event_id;
	}

	@Override
	public void setUserID(String user_id) {
		this.user_id = user_id;
	}

	@Override
	public String getUserID() {
		return this.user_id;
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
	public void setEventType(String event_type) {
		this.event_type = event_type;
	}

	@Override
	public String getEventType() {
		// Returns the raw type string, unlike CEventDetail.getEventType, which parses it into an
		// int with -1 as the fallback.
		return this.event_type;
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
	public void setLiftStatus(String status) {
		this.liftStatus = status;
	}

	@Override
	public String getLifeStatus() {
		return this.liftStatus;
	}

	@Override
	public void setEventFlag(String event_flag) {
		this.event_flag = event_flag;
	}

	@Override
	public String getEventFlag() {
		return this.event_flag;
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
	public void setPicID(String pic_id) {
		this.pic_id = pic_id;
	}

	@Override
	public String getPicID() {
		return this.pic_id;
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
	public void setPropertyIDS(String property_ids) {
		this.property_ids = property_ids;
	}

	@Override
	public String getPropertyIDS() {
		return this.property_ids;
	}

	@Override
	public void setPropertyNames(String property_names) {
		this.property_names = property_names;
	}

	@Override
	public String getPropertyNames() {
		return this.property_names;
	}

	@Override
	public List<EventDetailEntity.EventUserInfo> getUserList() {
		return userList;
	}

	@Override
	public void setUserList(List<EventDetailEntity.EventUserInfo> list) {
		this.userList = list;
	}

	@Override
	public int getReadStatusCount() {
		return readStatus;
	}

	@Override
	public void setReadStatusCount(int count) {
		this.readStatus = count;
	}

	@Override
	public void setNextCursor(String next_cursor) {
		this.next_cursor = next_cursor;
	}

	@Override
	public String getNextCursor() {
		return this.next_cursor;
	}

	@Override
	public void setCurrentCursor(String current_cursor) {
		this.current_cursor = current_cursor;
	}

	@Override
	public String getCurrentCursor() {
		return this.current_cursor;
	}

	@Override
	public void setTimeOutEvent(boolean isTimeOut) {
		this.isTimeOutEvent = isTimeOut;
	}

	@Override
	public boolean getTimeOutEvent() {
		// Defaults to false when setTimeOutEvent has never been called.
		return isTimeOutEvent;
	}

	@Override
	public void setEventHandle(EventDetailEntity.EventHandle handle) {
		this.handle = handle;
	}

	@Override
	public EventDetailEntity.EventHandle getEventHandle() {
		return this.handle;
	}

	@Override
	public void setAlias(String alias) {
		this.alias = alias;
	}

	@Override
	public String getAlias() {
		return alias;
	}

	@Override
	public void setScore(EventListEntity.ScoreInfo score) {
		// Stores the score object by reference; getScore returns null until this has been called.
		this.scoreInfo = score;
	}

	@Override
	public EventListEntity.ScoreInfo getScore() {
		return scoreInfo;
	}

	@Override
	public void setPicInfoList(List<EventListEntity.EventPicInfo> picInfoList) {
		this.eventPicInfoList = picInfoList;
	}

	@Override
	public List<EventListEntity.EventPicInfo> getPicInfoList() {
		return eventPicInfoList;
	}

}
