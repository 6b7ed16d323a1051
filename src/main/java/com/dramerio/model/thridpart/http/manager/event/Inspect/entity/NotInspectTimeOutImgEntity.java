/*
 * Holds a flat list of picture records, each with URL, id, names and times; unlike the grouped
 * entities, there is no piclist level.
 */
package com.dramerio.model.thridpart.http.manager.event.Inspect.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.ArrayList;
import java.util.List;

//未超时
public class NotInspectTimeOutImgEntity extends BaseEntity {
    public List<InspectInfo> data = new ArrayList<>();

    public class InspectInfo {
        public String pic_url;
        public String pic_id;//"20170125169162805799149",        //
        public String upload_time;//"2017-01-25 17:22:58",     //图片上传时间
        public String yuzhiwei_name;//"默认预置位",",    //

        /**
         * A long, matching the other long-interval picture records.
         */
        public long interval;//"1485315378",",

        public String b_point_name;//"默认分组",",    //
        public String store_name;
        public String screenshot_time;//"2017-01-25 17:22:30",",    //
    }
}
