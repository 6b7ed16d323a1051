/*
 * Gathers flat values for one examination: ids, timing, an md5 field, the int fields from and
 * video_type, a screenshot string, and items, which is also a string. Item, PicList and Screenshot
 * describe structured entries, but items and screenshot are declared String, so any structured
 * list has to be turned into text before it is stored there.
 */
package com.dramerio.model.thridpart.http.manager.evaluation.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

public class EvaluationMissionReqEntity extends BaseEntity {
    public String template_id;//": "ea62b9b16cce40d7bc1f018beb5345d9",
    public String examine_id;//": "625f2acf51684382890bdd28e1442739",
    public String store_id;//": "ba1dfe94ed4c4be89230fa47659b49eb",
    public String start_examine;//": "2015-06-08 13:59:13",
    public String end_examine;//": "2015-06-08 14:46:58",
    public String templates_id;
    public String mission_id;

    public String md5;//": "123456",
    /**
     * from and video_type are ints, so they read 0 until assigned.
     */
    public int from;
    public int video_type;
    public String screenshot;

    public String items;

    public static class Item {
        public String items_id;//": "6e4acf0435ab4b688e5dfcf1cc53ce94",
        public String score;//": "10",
        public String remark;//": "xxxxx",
        public String title;//":"嫌疑",

        public List<PicList> pic_list;

        public int ignore;// 1 ignore; 2 not ignore
    }

    public static class PicList {
        /**
         * channel_id and device_auto_id are ints here, while Screenshot and the response entities
         * keep them as strings.
         */
        public int channel_id;
        public int device_auto_id;
        public String url;
        public String examine_pic_id;
        public String pic_upload_time;
        public String screenshot_time;

    }

    public String draft_id;

    public static class Screenshot {
        public String channel_id;
        public String device_auto_id;
        public String screenshot_time;
    }
}
