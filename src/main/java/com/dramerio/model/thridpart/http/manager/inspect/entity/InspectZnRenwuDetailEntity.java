/*
 * Holds the parsed detail of one task whose items are model id and name pairs and whose devices
 * list, per item, models each with their own execute_times. It also keeps plan fields, a date
 * range, two user records, weekdays and stores.
 */
package com.dramerio.model.thridpart.http.manager.inspect.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 智能任务详情
 */
public class InspectZnRenwuDetailEntity extends BaseEntity {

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
        /**
         * Typed as List<?>, so elements can only be read as Object; unlike the detail type in
         * InspectPtRenwuDetailEntity there is no bean for them.
         */
        public List<?> users_by_stores;
    }

    public static class ExecuteDateBean {
        public String start_time;
        public String end_time;
    }

    /**
     * Differs from the same-named bean in InspectPtRenwuDetailEntity by also carrying user_id and
     * destroy_time.
     */
    public static class DestroyBean {
        public String user_id;
        public String user_name;
        public String real_name;
        public String mobile;
        public String avatar;
        public String destroy_time;
    }

    public static class UsersBean {
        public String user_id;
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
        public String model_id;
        public String model_name;
    }

    public static class DevicesBean {
        public String device_auto_id;
        public String alias;
        public String channel_id;
        public String store_id;
        public String has_yuzhiwei;
        public List<ItemsBean> items;

        public static class ItemsBean {
            public String yuzhiwei_name;
            /**
             * One level deeper than the other detail type: execute_times hang off each model
             * entry, not off the item itself.
             */
            public List<ModelBean> model;

            public static class ModelBean {
                public String model_id;
                public List<String> execute_times;

            }
        }
    }
}
