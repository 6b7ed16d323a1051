/*
 * Response entity that adds a public isResponseSuccess flag to BaseEntity, plus a nested User type
 * that exposes only an id and a real name.
 */
package com.dramerio.model.guard.db.bean;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 企业下全部人员（选择告警接收人用）
 */
public class UserListEntity extends BaseEntity {

    public boolean isResponseSuccess;

    public static class User {
        private String user_id;
        private String real_name;

        public String getUser_id() {
            return user_id;
        }

        public String getReal_name() {
            return real_name;
        }
    }
}
