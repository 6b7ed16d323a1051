/*
 * Declares paired accessors for a base user's name, password, token, business, avatar and state,
 * plus a boolean weak-password flag.
 */
package com.dramerio.model.thridpart.module.bean;

public interface IBaseUser {

    void setUserName(String userName);

    String getUserName();

    void setPassWord(String passWord);

    String getPassWord();

    void setToken(String token);

    String getToken();

    void setBusiness(String business);

    String getBusiness();

    void setAvatar(String avatar);

    String getAvatar();

    void setWeakPSW(boolean isWeakPsw);

    boolean isWeakPSW();

    void setState(String state);

    String getState();
}
