/*
 * Wraps a single string, data.js_url, and holds nothing else.
 */
package com.dramerio.model.thridpart.http.manager.device.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 图形验证码页面地址
 */
public class JsurlEntity extends BaseEntity {
    public Data data;

    public static class Data {
        public String js_url;
    }
}
