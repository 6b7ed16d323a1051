/*
 * Response listing a plan's receivers, each with a user id and a name.
 */
package com.dramerio.model.leavepost.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 方案的告警接收人（plan/receiver/all）
 */
public class GuardReceiverEntity extends BaseEntity {

    private List<GuardReceiver> data;

    public List<GuardReceiver> getData() {
        return data;
    }

    public static class GuardReceiver {
        private String user_id;
        /**
         * This field is spelled real_name, while UserListEntity.User uses realname, so code
         * joining the two must map them by hand.
         */
        private String real_name;

        public String getUser_id() {
            return user_id;
        }

        public String getReal_name() {
            return real_name;
        }
    }
}
