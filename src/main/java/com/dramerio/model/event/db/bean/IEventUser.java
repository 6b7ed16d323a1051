/*
 * Contract for one event participant, read and written as user id, real name, mobile, avatar and
 * participation flag strings.
 */
package com.dramerio.model.event.db.bean;

public interface IEventUser {

	public void setUserID(String id);

	public String getUserID();

	public void setRealName(String name);

	public String getRealName();

	public void setMobiles(String m);

	public String getMobiles();

	public void setAvatar(String aa);

	public String getAvatar();

	public String getFlag();

	public void setFlag(String flag);

}
