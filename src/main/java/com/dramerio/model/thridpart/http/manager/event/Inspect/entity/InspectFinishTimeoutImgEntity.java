/*
 * Holds a flat list of picture records, each naming its channel, group, device and store by id and
 * name, along with handle, upload and screenshot times.
 */
package com.dramerio.model.thridpart.http.manager.event.Inspect.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 已超时
 */
public class InspectFinishTimeoutImgEntity extends BaseEntity {

    /**
     * Starts as an empty list rather than null.
     */
    public List<picInfo> data = new ArrayList<>();

    public class picInfo {
        public long interval;//interval":1480043538",

        public String channel_id;//"100021",    //
        /**
         * The sample is empty, so an unhandled picture may carry an empty string here.
         */
        public String handle_time;//"",    //
        public String upload_time;//"2016-11-25 17:48:58",    //
        public String pic_url;
        public String pic_id;//"20161212132172007455946",       //
        public String b_point_id;//"3774",       //
        public String device_auto_id;//"109",       //
        public String store_id;//"50",    //
        public String yuzhiwei_name;//"预置位007",    //
        public String b_point_name;//"分组1",       //
        public String store_name;
        public String screenshot_time;//"2016-11-25 17:48:45"       //
    }
}
