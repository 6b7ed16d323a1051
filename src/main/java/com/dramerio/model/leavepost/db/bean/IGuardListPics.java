/*
 * Accessor contract for one picture record tied to a plan id, with string ids, a URL and three
 * string timestamps.
 */
package com.dramerio.model.leavepost.db.bean;

/**
 * 离岗方案的抓拍信息
 */
public interface IGuardListPics {

	/**
	 * Record id, separate from both planID and picID.
	 */
	public void setID(String _id);

	public String getID();

	public void setPlanID(String planID);

	public String getPlanID();

	public void setPicID(String picID);

	public String getPicID();

	public void setPicUrl(String picUrl);

	public String getPicUrl();

	public void setCreateTime(String createTime);

	public String getCreateTime();

	public void setScreenshotTime(String screenshotTime);

	public String getScreenshotTime();

	public void setPicUploadTime(String picUploadTime);

	public String getPicUploadTime();

}
