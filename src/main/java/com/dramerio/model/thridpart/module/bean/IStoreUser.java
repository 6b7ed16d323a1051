/*
 * Groups users under one role: role ID and name plus the users added to it.
 */
package com.dramerio.model.thridpart.module.bean;

import java.util.List;

public interface IStoreUser {

    void setRoleID(String roleID);

    String getRoleID();

    void setRoleName(String roleName);

    String getRoleName();

    void addUserList(IUserList iUserList);

    List<IUserList> getUserList();
}
