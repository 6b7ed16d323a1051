/*
 * Holds a list of point name records with their ids and timestamps.
 */
package com.dramerio.model.thridpart.http.manager.event.Inspect.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.ArrayList;

public class PointNameListEntity extends BaseEntity {
    /**
     * Not initialized, so it stays null until filled, unlike sibling lists.
     */
    public ArrayList<PointNameListBean> data;

    public class PointNameListBean {
        public String last_update_time;
        public String create_time;
        public String b_auto_id;
        public String id;
        public String point_name;
    }
}
