package com.dramerio.model.user.http.bean;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * Answer of the login: the token, or on a wrong password the tries left.
 */
public class UserEntity extends BaseEntity {
    private User data;

    public User getData() {
        return data;
    }

    public static class User {
        private String token;
        private String weakpswflag;
        private String business;
        public String residue;
        public String lock_seconds;

        public String getToken() {
            return token;
        }

        public String getWeakpswflag() {
            return weakpswflag;
        }

        public String getBusiness() {
            return business;
        }
    }
}
