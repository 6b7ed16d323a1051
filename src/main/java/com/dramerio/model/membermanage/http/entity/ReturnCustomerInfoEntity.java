/*
 * BaseEntity response with one DataBean holding total, one and more strings, each paired with a
 * counterpart that has the last_ prefix.
 */
package com.dramerio.model.membermanage.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.io.Serializable;

public class ReturnCustomerInfoEntity extends BaseEntity implements Serializable {
    public DataBean data;

    public static class DataBean implements Serializable {
        public String total;
        public String one;
        public String more;
        public String last_total;
        public String last_one;
        public String last_more;
    }
}
