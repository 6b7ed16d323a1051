/*
 * Accessor contract for one guard-list record: string ids and times, a nested IGuardListPics, and
 * a long creation time next to the string one.
 */
package com.dramerio.model.leavepost.db.bean;

/**
 * 离岗方案（每个门店一条）
 */
public interface IGuardList {

	public void setPlanID(String planID);

	public String getPlanID();

	public void setStoreID(String storeID);

	public String getStoreID();

	public void setUserID(String userID);

	public String getUserID();

	public void setStartTime(String startTime);

	public String getStartTime();

	public void setEndTime(String endTime);

	public String getEndTime();

	public void setGuardStatus(String status);

	/**
	 * Set as a String but read as an int, so each implementation must parse what it stored.
	 */
	public int getGuardStatus();

	public void setCreateTime(String createTime);

	public String getCreateTime();

	public void setCounts(String counts);

	/**
	 * Also set as a String and read as an int.
	 */
	public int getCounts();

	public void setScreenshotTime(String screenshotTime);

	public String getScreenshotTime();

	public void setStoreName(String storeName);

	public String getStoreName();

	public void setGuardPics(IGuardListPics pics);

	public IGuardListPics getGuardPics();

	/**
	 * A long creation time kept beside the string createTime; the interface does not tie the two
	 * together.
	 */
	public void setCreateTimeUTC(long createTimeUTC);

	public long getCreateTimeUTC();

}
