/*
 * Holds one page of per-store task progress. Each row gives a store and how many of its customers
 * are bound to a guider, to a mobile number and as VIP, all as strings. Each row keeps its own
 * page number and has_more copy; hasNextPage is true only for "1" and false for null.
 */
package com.dramerio.model.thridpart.http.manager.customer.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class StoreTaskEntity extends BaseEntity implements Serializable {
    public DataBean data;

    public static class DataBean implements Serializable {
        public String has_more;
        public List<StoreTaskBean> list;
    }

    public static class StoreTaskBean implements Serializable {
        public String store_id;
        public String store_name;
        public String bind_guider_customers;
        public String bind_mobile_customers;
        public String bind_vip_customers;
        public String has_more;
        public int currentPage;

        public boolean hasNextPage() {
            // 只有 "1" 表示还有下一页
            return "1".equals(has_more);
        }
    }
}
