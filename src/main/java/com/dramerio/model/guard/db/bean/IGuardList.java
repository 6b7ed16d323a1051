/*
 * Describes one guard-list record that CGuardSqliteImpl stores and loads, with its nested picture
 * details.
 */
package com.dramerio.model.guard.db.bean;

public interface IGuardList {
    void setPlanID(String plan_id);

    String getPlanID();

    void setStoreID(String store_id);

    String getStoreID();

    void setUserID(String user_id);

    String getUserID();

    void setStartTime(String start_time);

    /**
     * CGuardList returns at most the first five characters of the stored value.
     */
    String getStartTime();

    void setEndTime(String end_time);

    String getEndTime();

    /**
     * Takes a string, while getGuardStatus returns an int; CGuardList parses it when read.
     */
    void setGuardStatus(String guard_status);

    int getGuardStatus();

    void setCreateTime(String create_time);

    String getCreateTime();

    void setCounts(String count);

    /**
     * CGuardList reads a null or blank count as 0.
     */
    int getCounts();

    void setScreenshotTime(String screenshot_time);

    String getScreenshotTime();

    void setStoreName(String store_name);

    String getStoreName();

    void setGuardPics(IGuardListPics iGuardPics);

    IGuardListPics getGuardPics();

}
