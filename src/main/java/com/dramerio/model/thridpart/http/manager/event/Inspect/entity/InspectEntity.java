/*
 * Holds one page of inspection plans: data carries the paging values and a list of InspectItem
 * records with per-plan picture counts and timestamps. Every count arrives as a string, so callers
 * must parse it before doing arithmetic.
 */
package com.dramerio.model.thridpart.http.manager.event.Inspect.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.ArrayList;

public class InspectEntity extends BaseEntity {

    /**
     * A next_page value sits both here and inside data; the two are separate fields.
     */
    public String next_page;
    public Obj data;

    public class Obj {
        public String current_count;
        public String page_count;
        public String total_count;
        public String next_page;
        public String prev_page;
        /**
         * Starts as an empty list rather than null.
         */
        public ArrayList<InspectItem> items = new ArrayList<>();
    }

    public class InspectItem {

        public String cycle;//":1,
        public String url;
        public String close_status;//":"0",
        public String pic_id;//":"20161129134897933714101",
        public String total_not_handle;//":"0",
        public String exceed_not_handle;//":"0",
        public String not_ok_handle;//":"0",
        public String last_update_time;//":"2016-12-02 16:15:35",
        public String title;//":"111111111111",
        public String last_screenshot_time;//":"0",
        public String exceed_handle_count;//":"0",
        public String handle_count;//":"64",
        public String smart_count;//":"0",
        public String ok_count;//":"0",
        public String total_count;//":"64",
        public String exceed_ok_count;//":"0",
        public String create_time;//":"2016-11-29 18:14:30",
        public String exceed_count;//":"0",
        public String plan_id;//":"20161129127144"
    }
}
