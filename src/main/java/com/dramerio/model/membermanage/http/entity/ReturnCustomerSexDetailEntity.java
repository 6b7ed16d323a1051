/*
 * BaseEntity response that lists per-date, per-store rows. Each row's sex bean repeats the store
 * fields and wraps male and female in NumBean, so a value is read as row.sex.male.num.
 */
package com.dramerio.model.membermanage.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class ReturnCustomerSexDetailEntity extends BaseEntity implements Serializable {
    public List<DataBean> data;

    public static class DataBean implements Serializable {
        public String date;
        public String store_id;
        public String store_name;
        public SexBean sex;
    }

    public static class NumBean implements Serializable {
        public String num;
    }

    public static class SexBean implements Serializable {
        public String store_id;
        public String store_name;
        public NumBean male;
        public NumBean female;
    }
}
