/*
 * Declares paired accessors for a user's profile: ids, names, account, contact details, status,
 * role, avatar, creation time and user type. All values are strings. The id getter is spelled
 * getUserId, while its setter is setUserID.
 */
package com.dramerio.model.thridpart.module.bean;

public interface IUserInfo {

    void setUserID(String userID);

    String getUserId();

    void setUserName(String userName);

    String getUserName();

    void setAccount(String account);

    String getAccount();

    void setRealName(String realName);

    String getRealName();

    void setMobile(String mobile);

    String getMobile();

    void setStatus(String status);

    String getStatus();

    void setRoleID(String roleID);

    String getRoleID();

    void setRoleName(String roleName);

    String getRoleName();

    /**
     * Spelled setBAutoId and getBAutoId here, whereas IUserList uses a BAutoID suffix.
     */
    void setBAutoId(String bAutoId);

    String getBAutoId();

    void setEmail(String email);

    String getEmail();

    void setCreateTime(String createTime);

    String getCreateTime();

    void setAvatar(String avatar);

    String getAvatar();

    void setUserTypeId(String userTypeId);

    String getUserTypeId();
}
