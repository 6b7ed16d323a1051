/*
 * Holds paged task statistics in two levels: the page data lists groups, and each group lists
 * per-day rows with target, arrival, task and completion figures as strings. Each row also keeps
 * its own page number and has_more copy, so hasNextPage can be asked of any single row.
 */
package com.dramerio.model.thridpart.http.manager.customer.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class GuideMyTaskStatisticsEntity extends BaseEntity implements Serializable {
    public DataBean data;

    public static class DataBean implements Serializable {
        public String has_more;
        public List<GuideMyTaskStatisticsListBean> list;
    }

    public static class GuideMyTaskStatisticsListBean implements Serializable {
        public List<GuideMyTaskStatisticsInfoBean> list;
    }

    public static class GuideMyTaskStatisticsInfoBean implements Serializable {
        public String day;
        public String target_customer;
        public String arrive_customer;
        public String task_amount;
        public String complete_amount;
        public String complete_percent;
        /**
         * isSelect, has_more and currentPage have no defaults beyond false, null and 0, so an
         * unset row reports no next page.
         */
        public boolean isSelect;
        public String has_more;
        public int currentPage;

        public boolean hasNextPage() {
            // 只有 "1" 表示还有下一页
            return "1".equals(has_more);
        }
    }
}
