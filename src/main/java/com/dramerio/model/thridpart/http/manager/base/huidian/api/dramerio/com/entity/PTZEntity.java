/*
 * data holds the user currently controlling the pan-tilt head: user id, login name and real name,
 * readable through getters or the public fields.
 */
package com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 云台控制结果：当前控制云台的用户
 */
public class PTZEntity extends BaseEntity {
    public Data data;

    /**
     * Returns null unless data has been set.
     */
    public Data getData() {
        return data;
    }

    public static class Data {
        public String user_id;
        public String user_name;
        public String real_name;

        public String getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getReal_name() {
            return real_name;
        }
    }
}
