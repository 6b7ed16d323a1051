/*
 * Plain mutable holder for one user's profile: identifiers, names, contact details, status,
 * avatar, creation time, role and user type. Every value, including the ids and the creation time,
 * is kept as a String, so any parsing or numeric comparison is left to callers. Each getter
 * returns exactly what its setter last stored, or null if it was never set. Nothing is validated,
 * trimmed or derived, and the fields do not depend on each other.
 */
package com.dramerio.model.user.db.bean;

import com.dramerio.model.thridpart.module.bean.IUserInfo;

public class CUserInfo implements IUserInfo
{
    private String account;
    /**
     * Written by setUserID and read by getUserId; the two differently capitalised names refer to
     * this one field.
     */
    private String user_id;
    private String b_auto_id;
    private String username;
    private String realname;
    private String mobile;
    private String email;
    private String status;
    private String avatar;
    /**
     * Stored as given, so the time format is whatever the caller supplies.
     */
    private String create_time;
    /**
     * Role id and role name are set separately, so nothing keeps them consistent with each other.
     */
    private String role_id;
    private String role_name;
    private String usertype_id;

    @Override
    public void setAccount(String account) {
        this.account = account;
    }

    @Override
    public String getAccount() {
        return account;
    }

    @Override
    public void setUserID(String userid) {
        user_id = userid;
    }

    @Override
    public String getUserId() {
        return user_id;
    }

    @Override
    public void setBAutoId(String bid) {
        b_auto_id = bid;
    }

    @Override
    public String getBAutoId(){
        return b_auto_id;
    }

    @Override
    public void setUserName(String userName) {
        this.username = userName;
    }

    @Override
    public String getUserName() {
        return username;
    }

    @Override
    public void setRealName(String realName){
        realname = realName;
    }

    @Override
    public String getRealName() {
        return realname;
    }

    @Override
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public String getMobile() {
        return mobile;
    }

    @Override
    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String getStatus() {
        return status;
    }

    @Override
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    @Override
    public void setCreateTime(String time) {
        this.create_time = time;
    }

    @Override
    public String getCreateTime() {
        return create_time;
    }

    @Override
    public void setRoleID(String role_id) {
        this.role_id = role_id;
    }

    @Override
    public String getRoleID() {
        return role_id;
    }

    @Override
    public void setRoleName(String role_name) {
        this.role_name = role_name;
    }

    @Override
    public String getRoleName() {
        return role_name;
    }

    @Override
    public void setUserTypeId(String usertype_id) {
        this.usertype_id = usertype_id;
    }

    @Override
    public String getUserTypeId() {
        return usertype_id;
    }
}
