package com.dramerio.model.user.http.bean;

import com.dramerio.model.thridpart.volley.BaseEntity;
import java.util.List;

/**
 * Members of the company, or its roles.
 */
public class UserListEntity extends BaseEntity {
    private List<UserList> data;

    public List<UserList> getData() {
        return data;
    }

    public static class UserList {
        private String user_id;
        private String username;
        private String realname;
        private String mobile;
        private String status;
        private String role_id;
        private String roles_name;

        public String getUser_id() {
            return user_id;
        }

        public String getUsername() {
            return username;
        }

        public String getRealname() {
            return realname;
        }

        public String getMobile() {
            return mobile;
        }

        public String getStatus() {
            return status;
        }

        public String getRole_id() {
            return role_id;
        }

        public String getRoles_name() {
            return roles_name;
        }
    }
}
