/*
 * Cached role with its id, name and user count, where even the count is kept as a string.
 */
package com.dramerio.model.patrolsysplan.db.bean;


public interface IRoleList {
    void setRoleID(String roleID);

    String getRoleID();

    void setRoleName(String roleName);

    String getRoleName();

    void setUserCount(String userCount);

    String getUserCount();
}
