/*
 * Holds one guard-list record as strings, exactly as read from the database, and changes some
 * values only when they are read. The start and end times are cut to five characters, and the
 * status and count are parsed to int, so reading them checks the stored strings.
 */
package com.dramerio.model.guard.db.bean;

public class CGuardList implements IGuardList {

    private String plan_id;
    private String store_id;
    private String store_name;
    private String user_id;
    private String count;
    private String start_time;
    private String end_time;
    private String screenshot_time;
    private String create_time;
    /**
     * Null until set; records built by CGuardSqliteImpl.queryGuardList always have one.
     */
    private IGuardListPics iGuardPics;
    private String guard_status;

    @Override
    public void setPlanID(String plan_id) {
        this.plan_id = plan_id;
    }

    @Override
    public String getPlanID() {
        return plan_id;
    }

    @Override
    public void setStoreID(String store_id) {
        this.store_id = store_id;
    }

    @Override
    public String getStoreID() {
        return store_id;
    }

    @Override
    public void setUserID(String user_id) {
        this.user_id = user_id;
    }

    @Override
    public String getUserID() {
        return user_id;
    }

    @Override
    public void setStartTime(String start_time) {
        this.start_time = start_time;
    }

    @Override
    public String getStartTime() {
        // A value whose trimmed length is at least 5 is cut to its first five characters, e.g.
        // "08:30:00" gives "08:30"; shorter values and null come back unchanged. The cut is made
        // on the untrimmed string, so " 8:30:00" gives " 8:30".
        return isLength5(start_time) ? start_time.substring(0, 5) : start_time;
    }

    @Override
    public void setEndTime(String end_time) {
        this.end_time = end_time;
    }

    @Override
    public String getEndTime() {
        return isLength5(end_time) ? end_time.substring(0, 5) : end_time;
    }

    @Override
    public void setGuardStatus(String guard_status) {
        this.guard_status = guard_status;
    }

    @Override
    public int getGuardStatus() {
        // No default applies: a null or non-numeric status throws NumberFormatException when read.
        return Integer.parseInt(guard_status);
    }

    @Override
    public void setCreateTime(String create_time) {
        this.create_time = create_time;
    }

    @Override
    public String getCreateTime() {
        return create_time;
    }

    @Override
    public void setCounts(String count) {
        this.count = count;
    }

    @Override
    public int getCounts() {
        // A null or blank count reads as 0 and "12" reads as 12; other non-numeric text still
        // throws NumberFormatException.
        return Integer.parseInt(count == null || count.trim().length() == 0 ? "0" : count);
    }

    @Override
    public void setScreenshotTime(String screenshot_time) {
        this.screenshot_time = screenshot_time;
    }

    @Override
    public String getScreenshotTime() {
        return screenshot_time;
    }

    @Override
    public void setStoreName(String store_name) {
        this.store_name = store_name;
    }

    @Override
    public String getStoreName() {
        return store_name;
    }

    @Override
    public void setGuardPics(IGuardListPics guardPics) {
        this.iGuardPics = guardPics;
    }

    @Override
    public IGuardListPics getGuardPics() {
        return iGuardPics;
    }

    private boolean isLength5(String time) {
        return time != null && time.trim().length() >= 5;
    }
}
