/*
 * Holds a single total, data.total_user_num, as a string.
 */
package com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 会员总数
 */
public class WechatVipNumEntity extends BaseEntity {
    public Data data;

    public static class Data {
        public String total_user_num;
    }
}
