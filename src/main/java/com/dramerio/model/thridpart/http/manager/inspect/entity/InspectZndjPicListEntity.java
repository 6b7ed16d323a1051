/*
 * Page of smart-inspection pictures: data holds string paging fields and the ItemsBean list, and
 * each item carries its store, device, channel, model, picture URL, screenshot time and a list of
 * PointXY boxes.
 */
package com.dramerio.model.thridpart.http.manager.inspect.entity;

import java.util.ArrayList;
import com.dramerio.model.thridpart.volley.BaseEntity;
import java.util.List;

/**
 * 智能点检图片列表
 */
public class InspectZndjPicListEntity extends BaseEntity {
    public DataBean data;

    public static class DataBean {
        public String current_page;
        /**
         * Typed Object, unlike the String paging fields beside it, so any JSON value can land
         * here.
         */
        public Object prev_page;
        public String next_page;
        public String page_count;
        public String current_count;
        public String total_count;
        public List<ItemsBean> items;
    }

    public static class ItemsBean {
        public String ok_status;
        public ArrayList<PointXY> smart_score;
        public String id;
        public String plan_id;
        public String title;
        public String store_id;
        public String store_name;
        public String device_auto_id;
        public String channel_id;
        public String alias;
        public String model_name;
        public String pic_url;
        public String screenshot_time;

        /**
         * ok_status 为 "1" 表示合格
         */
        public boolean isHege() {
            // Putting the literal first makes a null ok_status yield false instead of throwing;
            // "0", "" and any value other than "1" also give false.
            return "1".equals(ok_status);
        }
    }

    /**
     * Box coordinates and sizes arrive as strings and need parsing before any arithmetic.
     */
    public static class PointXY {
        public String x;
        public String y;
        public String width;
        public String height;
    }
}
