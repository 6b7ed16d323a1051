/*
 * Channel intercom capability: data wraps abl_val, which is reached through getData() and then
 * getAbl_val(); each getter only returns its field, so either may be null.
 */
package com.dramerio.model.thridpart.http.manager.phoneticdialogue.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 通道对讲能力
 */
public class VoiceIntercomEntity extends BaseEntity {
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        // "1" 表示支持对讲
        public String abl_val;

        public String getAbl_val() {
            return abl_val;
        }
    }
}
