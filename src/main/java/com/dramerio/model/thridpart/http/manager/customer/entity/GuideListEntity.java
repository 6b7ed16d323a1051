/*
 * Wraps one page of guiders: a list of GuiderBean rows plus the page's has_more flag, kept as a
 * string rather than a boolean.
 */
package com.dramerio.model.thridpart.http.manager.customer.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.http.manager.customer.entity.GuiderBean;

import java.io.Serializable;
import java.util.List;

public class GuideListEntity extends BaseEntity implements Serializable {
    public DataBean data;

    public static class DataBean implements Serializable {
        public String has_more;
        public List<GuiderBean> list;
    }
}
