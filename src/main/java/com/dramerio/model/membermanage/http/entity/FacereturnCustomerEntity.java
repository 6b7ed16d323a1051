/*
 * Describes a paged list of returning customers. Cursor and count strings appear at three levels:
 * on this outer entity, on the FacereturnCutomer page it wraps as data, and again on each customer
 * bean. The page's list holds one FacereturnCutomerBean per customer, carrying identity ids,
 * store, alias, tag and group names, age, sex, image URLs and first and last arrival details, all
 * as strings.
 */
package com.dramerio.model.membermanage.http.entity;

import java.io.Serializable;
import java.util.List;

public class FacereturnCustomerEntity extends MemeberBaseEntity {

    public  FacereturnCutomer data;
    public  String current_cursor;
    public  String next_cursor;
    public  String allcount;

    /**
     * Non-static inner class, so creating one needs an enclosing FacereturnCustomerEntity
     * instance.
     */
    public class  FacereturnCutomer{
        public  String current_cursor;
        public  String next_cursor;
        public  String allcount;
        public List<FacereturnCutomerBean> data;
    }

    public class  FacereturnCutomerBean implements Serializable{
        public String  id;
        public String  b_auto_id;
        public String  device_auto_id;
        public String   app_b_auto_id;
        public String  appid;
        public String   user_id;
        public String   store_id ;
        public String   alias;
        public String  tag_name ;
        public String  group_name ;
        public String  imgurl;
        public String   create_time ;
        public String    last_update_date;
        public String  age;
        public String sex;
        public String  arrive_imgurl;
        public String   arrive_time ;
        public String   arrivecount;
        public String  last_arrive_imgurl;
        public String  last_arrive_time;
        public  String  allcount;
        public  String  next_cursor;
        public  String  current_cursor;
        public  String  add_group_name;
        public  String  add_store_id;
    }
}
