package com.dramerio.model.user.db.bean;

public class CUserFeedBack implements IUserFeedBack {
    private String id;
    private String user_id;
    private String b_auto_id;
    private String content;
    private String create_time;
    private String type;

    @Override
    public void setID(String id) {
        this.id = id;
    }

    @Override
    public void setUserID(String userID) {
        this.user_id = userID;
    }

    @Override
    public void setBAutoID(String bAutoID) {
        this.b_auto_id = bAutoID;
    }

    @Override
    public void setText(String text) {
        this.content = text;
    }

    @Override
    public void setTime(String time) {
        this.create_time = time;
    }

    @Override
    public void setType(String type) {
        this.type = type;
    }
}
