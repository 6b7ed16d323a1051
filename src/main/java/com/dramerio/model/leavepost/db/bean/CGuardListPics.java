/*
 * Holds the picture details linked to one leave-post record. Reading from the database sets only
 * the picture ID, URL and upload time, so the ID, plan ID, create time and screenshot time stay
 * null unless code outside the query sets them.
 */
package com.dramerio.model.leavepost.db.bean;

public class CGuardListPics implements IGuardListPics{
    /**
     * Not a table column, so it is null for records read from the database.
     */
    private String id;
    private String plan_id;//方案ID
    private String pic_id;//图片ID
    private String pic_url;//图片地址
    private String create_time;//创建时间
    private String screenshot_time;//抓拍时间
    /**
     * Stored in the pic_upload_time column and read back from it by queryGuardList.
     */
    private String pic_upload_time;//上传时间

    @Override
    public void setID(String _id) {
        id = _id;
    }

    @Override
    public String getID() {
        return id;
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
    public void setPicID(String picID) {
        pic_id = picID;
    }

    @Override
    public String getPicID() {
        return pic_id;
    }

    @Override
    public void setPicUrl(String picUrl) {
        pic_url = picUrl;
    }

    @Override
    public String getPicUrl() {
        return pic_url;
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
    public void setScreenshotTime(String screenshotTime) {
        screenshot_time = screenshotTime;
    }

    @Override
    public String getScreenshotTime() {
        return screenshot_time;
    }

    @Override
    public void setPicUploadTime(String picUploadTime) {
        pic_upload_time = picUploadTime;
    }

    @Override
    public String getPicUploadTime() {
        return pic_upload_time;
    }
}
