package com.dramerio.model.user.http.bean;

import com.dramerio.model.thridpart.volley.BaseEntity;
import java.util.List;

/**
 * The logged-in user's profile and roles.
 */
public class UserInfoEntity extends BaseEntity {
    private UserInfo data;

    public UserInfo getData() {
        return data;
    }

    public static class UserInfo {
        private String user_id;
        private String b_auto_id;
        private String username;
        private String realname;
        private String mobile;
        private String email;
        private String status;
        private String avatar;
        private String create_time;
        public String usertype_id;
        private List<RoleInfo> role_list;

        public String getUser_id() {
            return user_id;
        }

        public String getB_auto_id() {
            return b_auto_id;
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

        public String getEmail() {
            return email;
        }

        public String getStatus() {
            return status;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getCreate_time() {
            return create_time;
        }

        public List<RoleInfo> getRole_list() {
            return role_list;
        }
    }

    public static class RoleInfo {
        private String role_id;
        private String role_name;

        public String getRole_id() {
            return role_id;
        }

        public String getRole_name() {
            return role_name;
        }
    }
}
