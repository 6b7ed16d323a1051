/*
 * Holds one page of a task list in which each item carries a model list of id, image URL and name,
 * along with a date range, weekdays, store count and status strings.
 */
package com.dramerio.model.thridpart.http.manager.inspect.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 智能任务列表
 */
public class InspectZndjListEntity extends BaseEntity {
    public DataBean data;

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
        /**
         * Stands where the count fields sit in InspectPtdjListEntity.ItemsBean; this item has no
         * today or total count objects.
         */
        public List<ModelListBean> model_list;
        public List<String> week;
        public String create_time;
        public String close_status;
    }

    public static class ExecuteDateBean {
        public String start_time;
        public String end_time;
    }

    public static class ModelListBean {
        public String model_id;
        public String img_url;
        public String model_name;

    }
}
