/*
 * Response for the POS info display config request: an advance_time number plus an ignores object
 * that gives each item a value field and a title field. The field names match the keys kept in
 * PosShareUtils.
 */
package com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

// 获取pos配置信息
public class PosConfigPlayEntity extends BaseEntity {
    public PosConfigPlayBean data;

    // 获取pos配置信息
    public static class PosConfigPlayBean {
        /**
         * The one int setting; it corresponds to POS_KEY_advance_time in PosShareUtils.
         */
        public int advance_time;
        public IgnoresBean ignores;

        /**
         * Static nested, so it can be created without an enclosing PosConfigPlayBean.
         */
        public static class IgnoresBean {
            public String device_sn;
            /**
             * Title fields with an initializer start as empty strings rather than null.
             */
            public String device_sn_title = "";
            public String trade_no;
            public String trade_no_title = "";
            public String trade_time;
            public String trade_time_title = "";
            public String cashier_name;
            public String cashier_name_title = "";

            // 商品
            public String commodities_commodity_title;
            public String commodities_commodity_title_title = "";
            public String commodities_standard_price;
            public String commodities_standard_price_title = "";
            public String commodities_commodity_discount;
            public String commodities_commodity_discount_title = "";
            public String commodities_discount_payment;
            public String commodities_discount_payment_title = "";
            public String commodities_count;
            public String commodities_count_title = "";

            public String promotions;
            public String promotions_title = ""; // 促销信息
            public String vip_code;
            public String vip_code_title = ""; // 会员信息
            public String vip_balance;
            public String vip_balance_title = ""; // 会员信息
            public String vip_score;
            public String vip_score_title = ""; // 会员信息
            public String coupon;
            /**
             * Unlike most titles above it, has no initializer and starts as null.
             */
            public String coupon_title; // 会员信息
            public String settlements;
            public String settlements_title = ""; // 合计
            public String total_count;
            public String total_count_title = ""; // 合计

            /**
             * The salesman and shipping titles also have no initializer and start as null.
             */
            public String salesman_name;
            public String salesman_name_title; // 业务员
            public String ship_tel;
            public String ship_tel_title; // 电话
            public String ship_address;
            public String ship_address_title; // 地址
        }
    }
}
