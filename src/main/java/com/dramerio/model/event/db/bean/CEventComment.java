/*
 * Holds one comment on an event as plain mutable state. It covers the author (user id, real name,
 * phone, avatar), the text and its time, an optional attached picture, and read and handle
 * tracking, with local-time strings and UTC longs. Each method is a direct setter or getter on one
 * field, with no validation or conversion. Values come back exactly as stored, and unset fields
 * stay null, or 0 for the two long timestamps.
 */
package com.dramerio.model.event.db.bean;

public class CEventComment implements IEventComment {
	
	private String user_id;
	private String real_name;
	private String mobile;
	private String content;
	private String comment_time;
	private String avatar_url;
	private String eventHandleUser;

	private String picId; // 图片id
	private String picUrl; // 图片url

	private String readEventLocalTime;

	/**
	 * Stays 0 until setReadEventUTCTime is called; handleEventUTC below behaves the same way with
	 * its own setter and getter.
	 */
	private long readEventUTC;
	@Override
	public String getEventHandleUser() {
		return eventHandleUser;
	}

	@Override
	public String getEventReadUser() {
		return eventReadUser;
	}

	@Override
	public void setEventHandleUser(String eventHandleUser) {
		this.eventHandleUser = eventHandleUser;
	}

	@Override
	public void setEventReadUser(String eventReadUser) {
		this.eventReadUser = eventReadUser;
	}

	@Override
	public void setReadEventUTCTime(long UTCTime) {
		readEventUTC = UTCTime;
	}

	@Override
	public long getReadEventUTCTime() {
		return readEventUTC;
	}

	/**
	 * eventReadUser and readEventUser are separate fields. setEventReadUser and getEventReadUser
	 * use the first, setReadEventUser and getReadEventUser the second, so writing one never
	 * changes what the other getter returns.
	 */
	private String eventReadUser;
	private String readEventUser;
	private long handleEventUTC;



	@Override
	public void setHandleEventUTCTime(long UTCTime) {
		handleEventUTC = UTCTime;

	}

	@Override
	public long getHandleEventUTCTime() {
		return handleEventUTC;
	}

	@Override
	public void setUserID(String userid) {
		this.user_id = userid;
	}

	@Override
	public String getUserID() {
		return this.user_id;
	}

	@Override
	public void setRealName(String real_name) {
		this.real_name = real_name;
	}

	

	@Override
	public void setMobiles(String mobiles) {
		// Stores the argument whole in the single mobile field; nothing here splits or joins
		// several numbers.
		this.mobile = mobiles;
	}

	@Override
	public String getMobiles() {
		return this.mobile;
	}

	@Override
	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public String getContent() {
		return this.content;
	}

	@Override
	public void setCommentTime(String comment_time) {
		this.comment_time = comment_time;
	}

	@Override
	public String getCommentTime() {
		return this.comment_time;
	}

	@Override
	public void setAvatar(String avatar) {
		this.avatar_url = avatar;
	}

	@Override
	public String getAvatar() {
		return this.avatar_url;
	}

	@Override
	public String getRealName() {
		return real_name;
	}

	@Override
	public void setPic_Id(String pic_Id) {
		this.picId = pic_Id;
	}

	@Override
	public String getPic_Id() {
		return picId;
	}

	@Override
	public void setPic_URL(String pic_URL) {
		this.picUrl = pic_URL;
	}

	@Override
	public String getPic_URL() {
		return picUrl;
	}

	@Override
	public void setReadEventUser(String readEventUserID) {
		this.readEventUser = readEventUserID;
	}

	@Override
	public String getReadEventUser() {
		return readEventUser;
	}

	@Override
	public String getReadEventLocalTime() {
		return readEventLocalTime;
	}

	@Override
	public void setReadEventLocalTime(String localTime) {
		this.readEventLocalTime = localTime;
	}

}
