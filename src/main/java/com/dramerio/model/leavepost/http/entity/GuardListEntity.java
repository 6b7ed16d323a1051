/*
 * Response for the plan list. Each GuardList holds a store's plan fields, all as strings, plus an
 * execute_cycle array and one nested GuardPic. The fields are private with getters only, so the
 * class never writes them itself; they are filled when a response is parsed. Status and count are
 * strings too, so any number has to be parsed by the reader.
 */
package com.dramerio.model.leavepost.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 离岗方案列表（plan/all）
 */
public class GuardListEntity extends BaseEntity {

    private List<GuardList> data;

    public List<GuardList> getData() {
        return data;
    }

    /**
     * 一个门店的方案；execute_cycle 为执行时间段 [[开始, 结束], …]
     */
    public static class GuardList {
        /**
         * Kept as strings, so a comparison on status or count has to work on text or parse first.
         */
        private String plan_id;
        private String user_id;
        private String store_id;
        private String store_name;
        private String plan_status;
        private String screenshot_time;
        private String count;
        private String create_time;

        public String getPlan_id() {
            return plan_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getStore_id() {
            return store_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getPlan_status() {
            return plan_status;
        }

        public String getScreenshot_time() {
            return screenshot_time;
        }

        public String getCount() {
            return count;
        }

        public String getCreate_time() {
            return create_time;
        }

        private String[][] execute_cycle;
        private GuardPic pic;

        /**
         * Hands back the array itself, so changes a caller makes to it change this entity.
         */
        public String[][] getExecute_cycle() {
            return execute_cycle;
        }

        public GuardPic getPic() {
            return pic;
        }
    }

    /**
     * 方案最近一次的抓拍
     */
    public static class GuardPic {
        private String plan_id;
        private String create_time;
        private String screenshot_time;

        public String getPlan_id() {
            return plan_id;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getScreenshot_time() {
            return screenshot_time;
        }

        /**
         * id, pic_id and plan_id are three different values.
         */
        private String id;
        private String pic_id;
        private String pic_url;
        private String pic_upload_time;

        public String getId() {
            return id;
        }

        public String getPic_id() {
            return pic_id;
        }

        public String getPic_url() {
            return pic_url;
        }

        public String getPic_upload_time() {
            return pic_upload_time;
        }

    }
}
