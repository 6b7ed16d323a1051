/*
 * Groups store members by role: each StoreUser pairs one RoleList with the users in that role. A
 * caller reads getData(), then calls getRole() and getUset_list() for each group. Going by the
 * code, a RoleList holds a single role id and name, and each UserList entry is a single user.
 */
package com.dramerio.model.store.http.bean;

import com.dramerio.model.thridpart.volley.BaseEntity;
import java.util.List;

/**
 * Members of one store, grouped by role.
 */
public class StoreUserEntity extends BaseEntity {
    private List<StoreUser> data;

    public List<StoreUser> getData() {
        return data;
    }

    public static class StoreUser {
        private RoleList role;
        /**
         * The field and its getter are spelled uset_list, and anything that fills fields by name
         * has to use that spelling.
         */
        private List<UserList> uset_list;

        public RoleList getRole() {
            return role;
        }

        public List<UserList> getUset_list() {
            return uset_list;
        }
    }

    public static class RoleList {
        private String role_auto_id;
        private String roles_name;

        public String getRole_auto_id() {
            return role_auto_id;
        }

        public String getRoles_name() {
            return roles_name;
        }
    }

    public static class UserList {
        private String user_id;
        private String user_name;
        private String b_auto_id;
        private String email;
        private String create_time;
        private String head;
        /**
         * phone and mobile are two separate fields, and neither falls back to the other here.
         */
        private String phone;
        private String mobile;
        private String real_name;
        /**
         * user_status is a String, and this class fixes no set of values for it.
         */
        private String user_status;

        public String getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getB_auto_id() {
            return b_auto_id;
        }

        public String getEmail() {
            return email;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getHead() {
            return head;
        }

        public String getPhone() {
            return phone;
        }

        public String getMobile() {
            return mobile;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getUser_status() {
            return user_status;
        }
    }
}
