/*
 * Contract for one user entry: IDs, names, contact details, status, role, head image and creation
 * time, each kept as a string with a getter and setter pair.
 */
package com.dramerio.model.thridpart.module.bean;

public interface IUserList {

    void setUserID(String userID);

    String getUserID();

    void setUserName(String userName);

    String getUserName();

    void setRealName(String realName);

    String getRealName();

    void setMobile(String mobiles);

    String getMobile();

    /**
     * The status is a plain string; no set of allowed values is defined here.
     */
    void setStatus(String state);

    String getStatus();

    void setRoleID(String roleID);

    String getRoleID();

    void setRoleName(String roleName);

    String getRoleName();

    void setPhone(String phones);

    String getPhone();

    void setBAutoID(String bAutoID);

    String getBAutoID();

    void setEmail(String emails);

    String getEmail();

    void setCreateTime(String createTime);

    String getCreateTime();

    void setHead(String heads);

    String getHead();
}
