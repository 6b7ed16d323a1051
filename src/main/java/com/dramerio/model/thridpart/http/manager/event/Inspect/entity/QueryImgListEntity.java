/*
 * Holds one page of picture records: Obj carries paging values and a list of ImageDetail entries.
 * Each entry ties a picture to its plan, event, store, group, device and channel, along with
 * status flags and times. Every field, including counts and statuses, is a string.
 */
package com.dramerio.model.thridpart.http.manager.event.Inspect.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QueryImgListEntity extends BaseEntity implements Serializable {

    public Obj data;

    public class Obj implements Serializable{
        public String total_count;
        public String current_count;
        public String next_page;
        public String current_page;
        public String page_count;
        public String prev_page;
        /**
         * Starts empty rather than null.
         */
        public List<ImageDetail> items = new ArrayList<>();
    }

    public class ImageDetail implements Serializable{

        public String create_time;//":"2016-11-29 18:14:30",
        /**
         * The sample shows null, so interval may be absent; it is a String here, unlike the long
         * interval in the finish and not-inspected image entities.
         */
        public String interval;//":null,
        public String edit_pic_id;//":"201611293151975222157201103",
        public String pic_url;
        /**
         * edit_pic_id and edit_pic_url sit beside pic_id and pic_url as a second picture
         * reference.
         */
        public String edit_pic_url;
        public String point_name;//":"yuzhiwei_name默认摄像头"
        public String b_point_id;//":"103",
        public String channel_id;//:"101",
        public String last_update_time;//":"2016-11-30 11:25:20",
        public String exceed_status;//":"1",
        public String plan_id;//":"20161129127144",
        public String smart_status;//":"0",
        public String event_id;//":"20161129140801120009727",
        public String handle_time;//":"",
        public String title;//":"",
        public String handle_status;//":"1",
        public String upload_time;//":"2016-11-29 18:08:01",
        public String pic_id;//":"201611293151975222157201103",
        public String store_name;//":"店面名称",
        public String store_id;//":"102",
        public String exceed_time;//":"2016-12-03 12:29:33",
        public String device_auto_id;//":"102",
        public String screenshot_time;//":"2016-11-29 18:08:01",
        public String handle_id;//":"49570"
        public String yuzhiwei_name;//":"yuzhiwei_name默认摄像头",
    }

}
