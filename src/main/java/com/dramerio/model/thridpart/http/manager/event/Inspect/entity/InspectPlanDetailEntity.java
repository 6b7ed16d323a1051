/*
 * Describes one inspection plan: title, close status, cycle, weekdays, assigned users, stores,
 * check items, devices and preset positions with their times. Users and devices appear twice. They
 * are flat bean lists, and they are also trees (user_info, devices_info) in which each node has a
 * name, a string array and children of its own type. Nothing here initialises children, so a
 * recursive walk must stop on null.
 */
package com.dramerio.model.thridpart.http.manager.event.Inspect.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.ArrayList;

/**
 * 一个点检任务的详情：名称、状态、周期、点检人、门店与设备、预置位时间和点检内容
 */
public class InspectPlanDetailEntity extends BaseEntity {
    public InspectPlanDetailBean data;

    public static class InspectPlanDetailBean {
        public String plan_id;
        public String title;
        public String close_status;
        public String cycle;
        /**
         * week is a string array, not a list, so its length is fixed once set.
         */
        public String[] week;
        public ArrayList<UserBean> user_list;
        public ArrayList<StoreBean> stores;
        public ArrayList<ContentBean> items;
        public ArrayList<DeviceBean> devices;
        public ArrayList<YzwBean> yuzhiweis;
        /** 统一执行时间，逗号分隔 */
        public String execute_times;
        public ArrayList<DeviceInfoBean> devices_info;
        public ArrayList<UserInfoBean> user_info;
    }

    public static class UserBean {
        public String user_id;
        public String user_name;
        public String real_name;
    }

    /** 点检人所在的组织树：名称、组内的人、下级组 */
    public static class UserInfoBean {
        public String name;
        /**
         * list holds plain strings, not UserBean objects.
         */
        public String[] list;
        public ArrayList<UserInfoBean> children;
    }

    public static class StoreBean {
        public String store_id;
        public String store_name;
    }

    public static class DeviceBean {
        public String device_auto_id;
        public String channel_id;
        public String alias;
    }

    /** 设备所在的门店树：名称、其下的设备、下级 */
    public static class DeviceInfoBean {
        public String name;
        public String[] list;
        public ArrayList<DeviceInfoBean> children;
    }

    /** 预置位与它的执行时间（逗号分隔） */
    public static class YzwBean {
        public String name;
        public String execute_times;
    }

    public static class ContentBean {
        public String items_id;
        public String title;
        public String category;
        public String template;
    }
}
