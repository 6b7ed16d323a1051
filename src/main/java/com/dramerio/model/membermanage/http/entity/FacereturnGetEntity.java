/*
 * Reply for both requestFaceGet calls: a list of face arrival records plus cursor paging fields.
 * current_cursor, next_cursor and allcount are declared at three levels: on the entity, on the
 * nested FacereturnCutomer, and on each record. A reader must therefore pick the level the reply
 * actually fills.
 */
package com.dramerio.model.membermanage.http.entity;

import com.dramerio.model.membermanage.bean.MemberBqBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Extends MemeberBaseEntity, so the isSuccess flag is present alongside the paging fields.
 */
public class FacereturnGetEntity extends MemeberBaseEntity {

    public FacereturnCutomer data;

    public String current_cursor;
    public String next_cursor;
    public String allcount;

    public static class FacereturnCutomer {
        public ArrayList<FacereturnCutomerBean> data;
        public String current_cursor;
        public String next_cursor;
        public String allcount;
    }


    /**
     * Serializable so records can go through Java serialization; the tag list of MemberBqBean must
     * serialize too, or writing a record throws NotSerializableException.
     */
    public static class FacereturnCutomerBean implements Serializable {

        public String id;
        public String alias;
        public String appid;
        public String user_id;
        public String store_id;
        public String channel_id;
        public String arrive_time;
        public String arrive_imgurl;
        public String sex;
        public String age;
        public String info;
        public String imgurl;
        public String ec_id;
        public String device_id;
        public String device_auto_id;
        public String realname;
        public String birthday;
        public String mark;
        public String vipcard;
        public String mobile;
        public String create_time;
        public String user_isvip;
        public String user_sex;
        public String user_age;
        public String arrivecount;
        public String stay_time;
        public String tag_name;
        public String group_name;
        public String tag_id;
        public ArrayList<MemberBqBean> tag;
        public String leave_time;


        public String current_cursor;
        public String next_cursor;
        public String allcount;
    }
}
