/*
 * Records who handled an event and how: the handler's id, name, phone, avatar and role, plus the
 * handling time, result and conclusion, all stored and returned unchanged. getHandleUserInfo is
 * the one derived value, joining role, name and phone into a single display line.
 */
package com.dramerio.model.event.db.bean;

public class CEventHandle implements IEventHandle {

	private String user_id;
	private String real_name;
	private String mobile;
	private String role_auto_id;
	private String roles_name;
	private String handle_time;
	private String handle_result;
	private String handle_conclusion;
	private String avatar_url;

	@Override
	public void setUserID(String user_id) {
		this.user_id = user_id;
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
	public String getRealName() {
		return this.real_name;
	}

	@Override
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	@Override
	public String getMobile() {
		return this.mobile;
	}

	@Override
	public void setRoleAutoID(String role_auto_id) {
		this.role_auto_id = role_auto_id;
	}

	@Override
	public String getRoleAutoID() {
		return this.role_auto_id;
	}

	@Override
	public void setRolesName(String roles_name) {
		this.roles_name = roles_name;
	}

	@Override
	public String getRolesName() {
		return this.roles_name;
	}

	@Override
	public void setHandleTime(String handle_time) {
		this.handle_time = handle_time;
	}

	@Override
	public String getHandleTime() {
		return this.handle_time;
	}

	@Override
	public void setHandleResult(String handle_result) {
		this.handle_result = handle_result;
	}

	@Override
	public String getHandleResult() {
		return this.handle_result;
	}

	@Override
	public void setHandleConclusion(String handle_conclusion) {
		this.handle_conclusion = handle_conclusion;
	}

	@Override
	public String getHandleConclusion() {
		return this.handle_conclusion;
	}

	@Override
	public String getHandleUserInfo() {

		// Joins role name, real name and mobile with two spaces between each, so "R", "N" and "P"
		// give "R  N  P". String concatenation writes any unset field as the text "null" rather
		// than skipping it.
		return roles_name + "  " + real_name + "  " + mobile;
	}

	@Override
	public void setAvatar(String avatar) {
		this.avatar_url = avatar;
	}

	@Override
	public String getAvatar() {
		return avatar_url;
	}

}
