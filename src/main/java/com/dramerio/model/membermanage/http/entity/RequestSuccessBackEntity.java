/*
 * BaseEntity response whose data holds present_amount, present_points and present_growth as
 * strings in one DataBean.
 */
package com.dramerio.model.membermanage.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.io.Serializable;

public class RequestSuccessBackEntity extends BaseEntity implements Serializable {
    public DataBean data;

    public static class DataBean implements Serializable {
        public String present_amount;
        public String present_points;
        public String present_growth;
    }
}
