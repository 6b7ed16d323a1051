/*
 * Gives a promotion detail. The entity and its Data are Serializable, and the start and end times
 * are unparsed strings.
 */
package com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 促销活动详情
 */
public class WechatVipPromotionDetailEntity extends BaseEntity implements Serializable {
    public Data data;

    public static class Data implements Serializable {
        public String id;
        public String activity_name;
        public String text;
        public String activity_img_url;
        public String start_datetime;
        public String end_datetime;
        /**
         * A list of group ids, each a string, to which the promotion applies.
         */
        public List<String> fit_group_id;
    }
}
