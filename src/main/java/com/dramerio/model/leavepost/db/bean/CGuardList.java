/*
 * Holds one leave-post record: plan, store, user, status, count and times as strings, plus a
 * linked pictures object. The database code fills it and reads it back. Status and count are kept
 * as text but returned as ints, and the parse happens only in their getters, so bad text fails at
 * the moment it is read rather than when it is set.
 */
package com.dramerio.model.leavepost.db.bean;

public class CGuardList implements IGuardList{

    private String plan_id;//方案ID
    private String store_id;//门店ID
    private String store_name;//门店名称
    private String user_id;//员工ID
    /**
     * Kept as text; it is parsed only in getGuardStatus.
     */
    private String guard_status;//值岗状态
    private String count;//异常次数
    private String start_time;//开始时间
    private String end_time;//结束时间
    private String create_time;//创建时间
    private String screenshot_time;//抓拍时间

    /**
     * Set from the table's pic columns when the record is read from the database.
     */
    private IGuardListPics iGuardPics;//抓拍相关

    /**
     * A separate numeric time that is set only through setCreateTimeUTC and is not stored in the
     * table.
     */
    private long create_time_utc;

    @Override
    public String toString() {
        // Prints only the time fields, which is enough to check ordering by create time.
        return "CGuardList{" +
                "create_time='" + create_time + '\'' +
                ", create_time_utc=" + create_time_utc +
                ", screenshot_time='" + screenshot_time + '\'' +
                '}';
    }

    @Override
    public void setPlanID(String planID) {
        plan_id = planID;
    }

    @Override
    public String getPlanID() {
        return plan_id;
    }

    @Override
    public void setStoreID(String storeID) {
        store_id = storeID;
    }

    @Override
    public String getStoreID() {
        return store_id;
    }

    @Override
    public void setUserID(String userID) {
        user_id = userID;
    }

    @Override
    public String getUserID() {
        return user_id;
    }

    @Override
    public void setStartTime(String startTime) {
        start_time = startTime;
    }

    @Override
    public String getStartTime() {
        return start_time;
    }

    @Override
    public void setEndTime(String endTime) {
        end_time = endTime;
    }

    @Override
    public String getEndTime() {
        return end_time;
    }

    @Override
    public void setGuardStatus(String status) {
        guard_status = status;
    }

    @Override
    public int getGuardStatus() {
        // There is no default here: "2" returns 2, but null, "" or " 2" throws
        // NumberFormatException.
        return Integer.parseInt(guard_status);
    }

    @Override
    public void setCreateTime(String createTime) {
        create_time = createTime;
    }

    @Override
    public String getCreateTime() {
        return create_time;
    }

    @Override
    public void setCounts(String counts) {
        count = counts;
    }

    @Override
    public int getCounts() {
        // Null or blank becomes "0", but other text is not trimmed: " 3 " reaches parseInt
        // unchanged and throws, while "3" returns 3.
        String counts = count == null || count.trim().length() == 0 ? "0" : count;
        return Integer.parseInt(counts);
    }

    @Override
    public void setScreenshotTime(String screenshotTime) {
        screenshot_time = screenshotTime;
    }

    @Override
    public String getScreenshotTime() {
        return screenshot_time;
    }

    @Override
    public void setStoreName(String storeName) {
        store_name = storeName;
    }

    @Override
    public String getStoreName() {
        return store_name;
    }

    @Override
    public void setGuardPics(IGuardListPics pics) {
        iGuardPics = pics;
    }

    @Override
    public IGuardListPics getGuardPics() {
        return iGuardPics;
    }

    public boolean isLength5(String str) {
        // True when the text is five or more characters after trimming: " abcd " gives false,
        // "abcde" gives true, null gives false.
        return str == null || str.trim().length() < 5 ? false : true;
    }

    @Override
    public void setCreateTimeUTC(long createTimeUTC) {
        this.create_time_utc = createTimeUTC;
    }

    @Override
    public long getCreateTimeUTC() {
        return create_time_utc;
    }
}
