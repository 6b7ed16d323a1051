/*
 * Holds one page of picture records, each with plan, user, store, device and channel fields, a
 * picture URL, status strings, scores and a list of module items, and turns two status strings
 * into booleans. The data, record and module item types implement Serializable.
 */
package com.dramerio.model.thridpart.http.manager.inspect.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片列表
 */
public class InspectPtdjPicListEntity extends BaseEntity {
    public DataBean data;

    public static class DataBean implements Serializable {
        public String current_page;
        /**
         * Unlike the other page fields this is declared Object, so its runtime type depends on
         * what the parser puts in.
         */
        public Object prev_page;
        public String next_page;
        public String page_count;
        public String current_count;
        public String total_count;
        public List<ItemsBean> items;

    }

    public static class ItemsBean implements Serializable {
        public String id;
        public String plan_id;
        public String title;
        public String user_name;
        public String real_name;
        public String store_id;
        public String store_name;
        public String device_auto_id;
        public String channel_id;
        public String pic_url;
        public String item_name;
        public String status;
        public String handle_time;
        public String remark;
        public String ok_status;
        public String alias;
        public String screenshot_time;
        public String score;
        public String total_score;
        public String value_type;
        public String last_update_time;
        public ArrayList<ModueItemBean> items;

        public boolean isHege() {
            // Only the exact string "1" gives true; null, "0" or any other text gives false, and
            // the literal-first equals keeps a null ok_status from throwing.
            if ("1".equals(ok_status)) {
                return true;
            } else {
                return false;
            }
        }

        public boolean isChuli() {
            // Same rule as isHege, applied to status.
            if ("1".equals(status)) {
                return true;
            } else {
                return false;
            }
        }
    }

    public static class ModueItemBean implements Serializable {
        public String item_name;
        public String item_id;
        public String category_id;
        public String template_id;

    }
}
