/*
 * Holds one page of a task list: page counters and total counts as strings, plus items each with a
 * date range, weekdays, store and execute counts, and nested today and overall count objects.
 */
package com.dramerio.model.thridpart.http.manager.inspect.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 巡店任务列表
 */
public class InspectPtdjListEntity extends BaseEntity {


    public DataBean data;

    /**
     * Page numbers arrive as Strings, so any paging arithmetic needs parsing first.
     */
    public static class DataBean {

        public String current_page;
        public String prev_page;
        public String next_page;
        public String page_count;
        public String current_count;
        public String total_count;
        public List<ItemsBean> items;

    }

    public static class ItemsBean {
        public String plan_id;
        public String title;
        public ExecuteDateBean execute_date;
        public String store_count;
        public String execute_count;

        public List<String> week;
        public String create_time;
        public String close_status;
        public TodayCountBean today_count;
        public TotalCountBean total_count;

    }

    public static class TodayCountBean {
        public String had_handle_count;
        public String should_handle_count;
        public String had_screenshot_count;
        public String should_screenshot_count;
    }

    public static class TotalCountBean {
        public String total_untreated;
        public String total_unqualified;
    }

    /**
     * Same fields as the ExecuteDateBean in InspectPtRenwuDetailEntity, but a distinct type, so
     * values must be copied field by field between them.
     */
    public static class ExecuteDateBean {
        public String start_time;
        public String end_time;
    }
}
