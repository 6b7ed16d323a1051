/*
 * Order result whose fields are all private strings behind getters, with no setters. getData
 * returns the nested StoreBuy as it is, and every payment value is read field by field from that
 * object.
 */
package com.dramerio.model.thridpart.http.manager.cloudstorage.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 下单结果：订单号和支付所需的参数（支付宝用 meta，微信用其余字段）。
 */
public class StoreUPYunBuyEntity extends BaseEntity {

    private StoreBuy data;

    /**
     * Returns null unless data has been set, so callers check it before reading order or payment
     * fields.
     */
    public StoreBuy getData() {
        return data;
    }

    public static class StoreBuy {
        private String order_no;
        private String meta;// 支付宝的订单串
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        /**
         * Named package_value because package is a reserved word in Java and cannot be used as a
         * field name.
         */
        private String package_value;
        private String sign;

        public String getOrder_no() {
            return order_no;
        }

        public String getMeta() {
            return meta;
        }

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getPackage_value() {
            return package_value;
        }

        public String getSign() {
            return sign;
        }
    }
}
