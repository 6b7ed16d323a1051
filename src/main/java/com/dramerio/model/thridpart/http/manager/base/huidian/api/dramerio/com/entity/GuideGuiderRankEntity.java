/*
 * One page of guide ranks; has_more is a string flag for further pages, and each bean pairs a
 * realname with a bind count.
 */
package com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 导购排行
 */
public class GuideGuiderRankEntity extends BaseEntity {
    public Data data;

    public static class Data {
        public List<GuideGuiderBean> list;
        public String has_more;
    }

    public static class GuideGuiderBean {
        public String realname;
        public String bind_customer;
    }
}
