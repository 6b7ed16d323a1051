/*
 * BaseEntity response with two groups under data. cross_store holds one, two, three and more,
 * while repeat_store holds total, two and more_than_three. The two groups use different keys, so a
 * key found in one may not exist in the other.
 */
package com.dramerio.model.membermanage.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.io.Serializable;

public class ReturnCustomerLloyaltyEntity extends BaseEntity implements Serializable {
    public DataBean data;

    public static class DataBean implements Serializable {
        public CrossStoreBean cross_store;
        public RepeatStoreBean repeat_store;
    }

    public static class CrossStoreBean implements Serializable {
        public String one;
        public String two;
        public String three;
        public String more;
    }

    public static class RepeatStoreBean implements Serializable {
        public String total;
        public String two;
        public String more_than_three;
    }
}
