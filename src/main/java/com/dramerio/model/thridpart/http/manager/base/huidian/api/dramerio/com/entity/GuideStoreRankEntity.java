/*
 * A page of store rank rows. Both Data and each bean carry has_more, and hasNextPage reads only
 * the bean's own copy.
 */
package com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 门店导购排行
 */
public class GuideStoreRankEntity extends BaseEntity {
    public Data data;

    public static class Data {
        public List<GuideStoreBean> list;
        public String has_more;
    }

    public static class GuideStoreBean {
        public String store_name;
        public String arrive_customer;
        public String bind_customer;
        public String bind_rate;
        public String shopping_guider;
        public String avg_bind;
        /**
         * This per-row copy is the one hasNextPage reads.
         */
        public String has_more;
        public int currentPage;

        /**
         * null, "0" or "true" all return false, because equals is called on the literal, which
         * also tolerates null.
         */
        public boolean hasNextPage() {
            // 只有 "1" 表示还有下一页
            return "1".equals(has_more);
        }
    }
}
