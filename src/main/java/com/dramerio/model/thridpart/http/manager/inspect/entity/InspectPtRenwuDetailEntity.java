/*
 * Holds the parsed detail of one task as a single data object: plan fields, a start and end date
 * pair, two user records, weekday strings, and lists of stores, items, devices and users grouped
 * by stores. Values are read straight from the public fields; no method checks them.
 */
package com.dramerio.model.thridpart.http.manager.inspect.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 巡店任务详情
 */
public class InspectPtRenwuDetailEntity extends BaseEntity {

    /**
     * Null until filled; every scalar below is a String, so numeric or flag values must be parsed
     * by the caller.
     */
    public DataBean data;

    public static class DataBean {

        public String plan_id;
        public String title;
        public String type;
        public ExecuteDateBean execute_date;
        public String create_time;
        public String close_status;
        public DestroyBean destroy;
        public UsersBean users;
        public String last_update_time;
        public List<String> week;
        public List<StoresBean> stores;
        public List<ItemsBeanX> items;
        public List<DevicesBean> devices;
        public List<UsersByStoresBean> users_by_stores;
    }

    public static class ExecuteDateBean {
        public String start_time;
        public String end_time;
    }

    public static class DestroyBean {
        public String user_name;
        public String real_name;
        public String mobile;
        public String avatar;

    }

    public static class UsersBean {
        public String user_name;
        public String real_name;
        public String mobile;
        public String avatar;



    }

    public static class StoresBean {

        public String store_id;
        public String store_name;

    }

    public static class ItemsBeanX {
        public String item_id;
        public String item_name;
        public String category_id;
        public String template_id;

    }

    /**
     * Each device carries its own store_id and channel_id, and a list of items, each named by
     * yuzhiwei_name with its own execute_times strings.
     */
    public static class DevicesBean {
        public String device_auto_id;
        public String alias;
        public String channel_id;
        public String store_id;
        public String has_yuzhiwei;
        public List<ItemsBean> items;

        public static class ItemsBean {
            public String yuzhiwei_name;
            public List<String> execute_times;

        }
    }

    public static class UsersByStoresBean {

        public String user_id;
        public String user_name;
        public String real_name;
        public String avatar;
        public String mobile;
        /**
         * Same two fields as StoresBean but a separate type, so the two are not interchangeable.
         */
        public List<StoresBeanX> stores;

        public static class StoresBeanX {

            public String store_id;
            public String store_name;
        }
    }
}
