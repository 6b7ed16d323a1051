/*
 * Parsed answer listing roles with their id, name and user count as strings, the three fields that
 * IRoleList caches.
 */
package com.dramerio.model.patrolsysplan.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;
import java.util.List;

/**
 * 角色列表
 */
public class RoleListEntity extends BaseEntity {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String role_id;
        /**
         * Keeps the answer's own key spelling, roles_name, while IRoleList names the same value
         * roleName.
         */
        private String roles_name;
        private String user_count;

        public String getRole_id() {
            return role_id;
        }

        public String getRoles_name() {
            return roles_name;
        }

        public String getUser_count() {
            return user_count;
        }
    }
}
