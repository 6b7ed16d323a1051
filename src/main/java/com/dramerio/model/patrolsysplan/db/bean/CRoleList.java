/*
 * Holds one role's id, name and user count, all as strings stored exactly as passed. The count is
 * not parsed or checked as a number here, and each value is null until set.
 */
package com.dramerio.model.patrolsysplan.db.bean;

public class CRoleList implements IRoleList {

    private String role_id;
    private String role_name;
    private String user_count;

    @Override
    public void setRoleID(String roleID) {
        this.role_id = roleID;
    }

    @Override
    public String getRoleID() {
        return this.role_id;
    }

    @Override
    public void setRoleName(String roleName) {
        this.role_name = roleName;
    }

    @Override
    public String getRoleName() {
        return this.role_name;
    }

    @Override
    public void setUserCount(String userCount) {
        this.user_count = userCount;
    }

    @Override
    public String getUserCount() {
        return this.user_count;
    }
}
