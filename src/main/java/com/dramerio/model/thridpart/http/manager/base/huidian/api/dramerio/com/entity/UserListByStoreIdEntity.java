/*
 * Users grouped by role: each group holds one Role, with an id and a name, and its own user list.
 * isSelect on UserBean starts false.
 */
package com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.ArrayList;

/**
 * 门店下按角色分组的用户
 */
public class UserListByStoreIdEntity extends BaseEntity {
    public ArrayList<RoleAndUsersBean> data;

    public static class RoleAndUsersBean {
        public Role role;
        public ArrayList<UserBean> user_list;
    }

    public static class Role {
        public String role_auto_id;
        public String roles_name;
    }

    public static class UserBean {
        public String user_id;
        public String user_name;
        public String real_name;
        public String account;
        public boolean isSelect;
    }
}
