/*
 * Lists not-yet-inspected pictures in groups: each InspectObj carries store, group and user names,
 * a count and a piclist of PicImgInfo records with ids, names and times. Every level implements
 * Serializable, and serializing a nested record also writes the objects enclosing it.
 */
package com.dramerio.model.thridpart.http.manager.event.Inspect.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NotInspectDeviceImageEntity extends BaseEntity implements Serializable {

    public List<InspectObj> data = new ArrayList<>();

    public class InspectObj implements Serializable {
        public List<PicImgInfo> piclist = new ArrayList<>();
        /**
         * Comes with the group, not computed from piclist.
         */
        public int count;
        public String store_name;
        public String b_point_name;
        public String user_name;

        public class PicImgInfo implements Serializable{
            public String pic_url;
            public String pic_id;//"20170125169162805799149",        //
            public String upload_time;//"2017-01-25 17;22;58",     //图片上传时间
            public String yuzhiwei_name;//"默认预置位",",    //
            /**
             * A long here, unlike the String interval in QueryImgListEntity.ImageDetail.
             */
            public long interval;

            public String channel_id;
            public String handle_time;
            public String b_point_id;
            public String b_point_name;
            public String device_auto_id;
            public String store_name;
            public String store_id;
            public String screenshot_time;
        }
    }
}
