/*
 * Accessors for who handled an event and how: the user's identity, role, handle time, result and
 * conclusion, all as Strings, the same fields as EventDetailEntity.EventHandle.
 */
package com.dramerio.model.event.db.bean;

/**
 * 事件处理信息
 */
public interface IEventHandle {

	public void setUserID(String user_id);

	public String getUserID();

	public void setRealName(String real_name);

	public String getRealName();

	public void setMobile(String mobile);

	public String getMobile();

	public void setRoleAutoID(String role_auto_id);

	public String getRoleAutoID();

	public void setRolesName(String roles_name);

	public String getRolesName();

	public void setHandleTime(String handle_time);

	public String getHandleTime();

	public void setHandleResult(String handle_result);

	public String getHandleResult();

	public void setHandleConclusion(String handle_conclusion);

	public String getHandleConclusion();

	/**
	 * The only getter in this interface with no matching setter.
	 */
	public String getHandleUserInfo();

	public void setAvatar(String avatar);

	public String getAvatar();

}
