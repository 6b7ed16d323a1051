/*
 * Response entity with one DataBean of string fields and a list of TagBean entries. Field names
 * match the response keys as they stand, so renaming any field changes what gets mapped.
 */
package com.dramerio.model.membermanage.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class CustomerBaishengUserDetailEntity extends BaseEntity implements Serializable {
    public DataBean data;

    public static class DataBean implements Serializable {
        public String GuiderName;
        public String age;
        public String gkmc;
        public String lb_id;
        public String lb_name;
        public String sj;
        public String sr;
        public List<TagBean> tag;
        public String xb;
        public String xfje;
        public String zjrq;

        public static class TagBean implements Serializable {
            public String tipid;
            public String tipname;
        }
    }
}
