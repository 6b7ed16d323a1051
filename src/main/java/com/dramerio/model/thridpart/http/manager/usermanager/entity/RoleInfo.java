/*
 * Holds a role: two public strings, id and name.
 */
package com.dramerio.model.thridpart.http.manager.usermanager.entity;

/**
 * 角色
 */
public class RoleInfo {
    public String role_id;
    public String roles_name;
}
