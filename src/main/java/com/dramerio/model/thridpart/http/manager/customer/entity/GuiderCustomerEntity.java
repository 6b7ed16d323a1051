/*
 * Wraps one page of guider customers: GuiderCustomerBean rows plus the page-level has_more string.
 * Its DataBean has the same shape as GuideListEntity's, with a different row type.
 */
package com.dramerio.model.thridpart.http.manager.customer.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.http.manager.customer.entity.GuiderCustomerBean;

import java.io.Serializable;
import java.util.List;

public class GuiderCustomerEntity extends BaseEntity implements Serializable {
    public DataBean data;

    public static class DataBean implements Serializable {
        public String has_more;
        public List<GuiderCustomerBean> list;
    }
}
