/*
 * Holds the picture details of one guard-list record as plain strings, stored and returned without
 * change. CGuardSqliteImpl stores and reads back only the picture id, url and upload time, so id,
 * plan_id, create_time and screenshot_time stay null on records loaded from the database.
 */
package com.dramerio.model.guard.db.bean;

public class CGuardListPics implements IGuardListPics {
    private String id;
    private String plan_id;
    private String pic_id;
    private String pic_url;
    private String create_time;
    private String screenshot_time;
    private String pic_upload_time;

    @Override
    public void setID(String id) {
        this.id = id;
    }

    @Override
    public String getID() {
        return id;
    }

    @Override
    public void setPlanID(String plan_id) {
        this.plan_id = plan_id;
    }

    @Override
    public String getPlanID() {
        return plan_id;
    }

    @Override
    public void setPicID(String pic_id) {
        this.pic_id = pic_id;
    }

    @Override
    public String getPicID() {
        return pic_id;
    }

    @Override
    public void setPicUrl(String pic_url) {
        this.pic_url = pic_url;
    }

    @Override
    public String getPicUrl() {
        return pic_url;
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
    public void setScreenshotTime(String screenshot_time) {
        this.screenshot_time = screenshot_time;
    }

    @Override
    public String getScreenshotTime() {
        return screenshot_time;
    }

    @Override
    public void setPicUploadTime(String pic_upload_time) {
        this.pic_upload_time = pic_upload_time;
    }

    @Override
    public String getPicUploadTime() {
        return pic_upload_time;
    }
}
