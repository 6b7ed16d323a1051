/*
 * Pairs a role ID with a name. Equality and hash code use roleId alone, so two beans with the same
 * ID but different names count as equal in sets and list lookups.
 */
package com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity;

public class UserRoleBean {
    public String roleId; /*角色ID*/
    public String roleName;

    public UserRoleBean(String id, String name) {
        roleId = id;
        roleName = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserRoleBean that = (UserRoleBean) o;

        // Two beans whose roleId is null are equal.
        return roleId != null ? roleId.equals(that.roleId) : that.roleId == null;

    }

    @Override
    public int hashCode() {
        return roleId != null ? roleId.hashCode() : 0;
    }
}
