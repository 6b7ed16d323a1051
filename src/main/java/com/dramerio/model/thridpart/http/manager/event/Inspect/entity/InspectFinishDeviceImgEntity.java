/*
 * Lists finished-inspection pictures grouped by b_point_name: each InspectInfo carries a count and
 * a piclist of PicInfo records with times, names and URLs.
 */
package com.dramerio.model.thridpart.http.manager.event.Inspect.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class InspectFinishDeviceImgEntity extends BaseEntity {

    public List<InspectInfo> data = new ArrayList<>();

    public class InspectInfo {
        public List<PicInfo> piclist = new ArrayList<>();
        /**
         * Stored separately from piclist, so it need not equal piclist.size().
         */
        public int count;
        public String b_point_name;

        public class PicInfo {
            /**
             * A long here, while the store-grouped variant holds interval as a String.
             */
            public long interval;//"1485315378",",

            public String upload_time;//"2017-01-25 17:22:58",     //图片上传时间
            public String pic_url;
            public String pic_id;//"20170125169162805799149",        //
            public String user_name;
            public String yuzhiwei_name;//"默认预置位",",    //
            public String b_point_name;//"默认分组",",    //
            public String store_name;
            public String screenshot_time;//"2017-01-25 17:22:30",",    //
        }
    }
}
