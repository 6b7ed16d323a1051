/*
 * Holds a list of WechatVip plus new and total member counts, both as strings that need parsing
 * before arithmetic.
 */
package com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 会员列表
 */
public class WechatVipListEntity extends BaseEntity {
    public Data data;

    public static class Data {
        public List<WechatVip> list;
        public String new_user_num;
        public String total_user_num;
    }
}
