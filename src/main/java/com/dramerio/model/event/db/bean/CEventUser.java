/*
 * Plain holder for one event participant, implementing IEventUser; each setter stores its argument
 * unchanged and each getter returns the stored value, which is null until set.
 */
package com.dramerio.model.event.db.bean;

public class CEventUser implements IEventUser{

	private String mobile;// 参与人手机号
	private String avatar_url;// 参与人头像
	private String user_id;// 参与人ID
	private String real_name;// 参与人用户名
	private String flag;//参与类型

	public void setUserID(String id) {
		this.user_id = id;
	}

	public String getUserID() {
		return user_id;
	}

	public void setRealName(String name) {
		this.real_name = name;
	}

	public String getRealName() {
		return real_name;
	}

	/**
	 * The mobile value is held as one string, even though the method names are plural.
	 */
	public void setMobiles(String m) {
		this.mobile = m;
	}

	public String getMobiles() {
		return mobile;
	}

	public void setAvatar(String aa) {
		this.avatar_url = aa;
	}

	public String getAvatar() {
		return avatar_url;
	}

	@Override
	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
}
