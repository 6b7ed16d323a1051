/*
 * A mutable record of one user entry, implementing IUserList with one private string field per
 * accessor pair. The no-argument constructor leaves every field null, while the two-argument one
 * fills only the user id and real name; every other field is null until its setter runs. No method
 * checks or converts its input.
 */
package com.dramerio.model.thridpart.module.bean;

public class CUserList implements IUserList{

    private String user_id;
    private String user_name;
    private String real_name;
    /**
     * Kept apart from phone, so setMobile and setPhone store two independent values.
     */
    private String mobile;
    private String status;
    private String role_id;
    private String roles_name;
    private String phone;
    private String b_auto_id;
    private String email;
    private String create_time;
    private String head;

    /**
     * Every getter returns null until the matching setter is called.
     */
    public CUserList(){
    }

    /**
     * Leaves user name, role, contact and time fields null; set them separately when they are
     * needed.
     */
    public CUserList(String userID, String realName){
        user_id = userID;
        real_name = realName;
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
    public void setUserName(String userName) {
        user_name = userName;
    }

    @Override
    public String getUserName() {
        return user_name;
    }

    @Override
    public void setRealName(String realName) {
        real_name = realName;
    }

    @Override
    public String getRealName() {
        return real_name;
    }

    @Override
    public void setMobile(String mobiles) {
        mobile = mobiles;
    }

    @Override
    public String getMobile() {
        return mobile;
    }

    @Override
    public void setStatus(String state) {
        status = state;
    }

    @Override
    public String getStatus() {
        return status;
    }

    @Override
    public void setRoleID(String roleID) {
        role_id = roleID;
    }

    @Override
    public String getRoleID() {
        return role_id;
    }

    /**
     * Stores into roles_name, the only field whose name differs from its accessor's.
     */
    @Override
    public void setRoleName(String roleName) {
        roles_name = roleName;
    }

    @Override
    public String getRoleName() {
        return roles_name;
    }

    @Override
    public void setPhone(String phones) {
        phone = phones;
    }

    @Override
    public String getPhone() {
        return phone;
    }

    /**
     * Stored as given; this class never reads or interprets the value.
     */
    @Override
    public void setBAutoID(String bAutoID) {
        b_auto_id = bAutoID;
    }

    @Override
    public String getBAutoID() {
        return b_auto_id;
    }

    @Override
    public void setEmail(String emails) {
        email = emails;
    }

    @Override
    public String getEmail() {
        return email;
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
    public void setHead(String heads) {
        head = heads;
    }

    @Override
    public String getHead() {
        return head;
    }


}
