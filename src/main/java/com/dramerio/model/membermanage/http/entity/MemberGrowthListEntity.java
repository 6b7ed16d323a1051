/*
 * Paged growth-value history. data carries has_more and a list of MemberGrowthBean rows with
 * growth_value, op, operator, time, remark and store strings. Each row also repeats the has_more
 * and page values.
 */
package com.dramerio.model.membermanage.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class MemberGrowthListEntity extends BaseEntity implements Serializable {
    public DataBean data;

    public static class DataBean implements Serializable {
        public String has_more;
        public List<MemberGrowthBean> list;
    }

    public static class MemberGrowthBean implements Serializable {
        public String growth_value;
        public String op;
        public String operator_name;
        public String operator_time;
        public String remark;
        public String store_name;
        public String has_more;
        public String page;
    }
}
