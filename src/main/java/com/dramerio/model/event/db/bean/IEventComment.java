/*
 * Accessors for a comment record: the commenter's id, name, mobiles and avatar, the content, the
 * comment time, an attached picture id and URL, and read and handle markers.
 */
package com.dramerio.model.event.db.bean;

/**
 * 评论
 */
public interface IEventComment {

	public String getEventHandleUser();

	public String getEventReadUser();

	public void setEventHandleUser(String eventHandleUser);

	public void setEventReadUser(String eventReadUser);

	/**
	 * Read and handle times are long UTC values, while the comment time and the read local time
	 * are Strings, so callers convert between the two forms.
	 */
	public void setReadEventUTCTime(long UTCTime);

	public long getReadEventUTCTime();

	public void setHandleEventUTCTime(long UTCTime);

	public long getHandleEventUTCTime();

	public void setUserID(String userid);

	public String getUserID();

	public void setRealName(String real_name);

	public void setMobiles(String mobiles);

	public String getMobiles();

	public void setContent(String content);

	public String getContent();

	public void setCommentTime(String comment_time);

	public String getCommentTime();

	public void setAvatar(String avatar);

	public String getAvatar();

	public String getRealName();

	public void setPic_Id(String pic_Id);

	public String getPic_Id();

	public void setPic_URL(String pic_URL);

	public String getPic_URL();

	public void setReadEventUser(String readEventUserID);

	public String getReadEventUser();

	public String getReadEventLocalTime();

	public void setReadEventLocalTime(String localTime);

}
