/*
 * Describes the picture details attached to one guard-list record; CGuardSqliteImpl stores only
 * the picture id, url and upload time.
 */
package com.dramerio.model.guard.db.bean;

public interface IGuardListPics {
    void setID(String id);

    String getID();

    void setPlanID(String plan_id);

    String getPlanID();

    void setPicID(String pic_id);

    String getPicID();

    void setPicUrl(String pic_url);

    String getPicUrl();

    void setCreateTime(String create_time);

    String getCreateTime();

    void setScreenshotTime(String screenshot_time);

    String getScreenshotTime();

    void setPicUploadTime(String pic_upload_time);

    String getPicUploadTime();

}
