package com.dramerio.model.user.db.bean;

/**
 * One feedback the user sent.
 */
public interface IUserFeedBack {

    void setID(String id);

    void setUserID(String userID);

    void setBAutoID(String bAutoID);

    void setText(String text);

    void setTime(String time);

    void setType(String type);
}
