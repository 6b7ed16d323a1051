/*
 * Mutable, Serializable record of one event, whose public fields are read and written directly.
 * priority and event_type start at the fixed strings "2" and "11", isChoose starts false and
 * status starts 0; every other reference field, treeBeen included, starts null.
 */
package com.dramerio.evaluation.bean;

import com.dramerio.model.view.treeview.bean.TreeBean;

import java.io.Serializable;
import java.util.ArrayList;

public class KpEventBean implements Serializable{
    public String  id;
    public String  time;
    public String  score;
    public boolean isChoose;
    public int  status;
    public String  user_ids;
    public String  name;
    public String  property_ids;
    public String  remark;
    public String  priority = "2";
    public String  event_type ="11";
    public String  event_description;
    public String  address;
    public ArrayList<TreeBean>    treeBeen;
    public  String  pic_info;
    public  String  scoreJson;
    public String  picUrl;



    /**
     * A static nested class, so instances can be created without a KpEventBean.
     */
    public  static  class  Pic_info{
        public String    channel_id;
        public String    device_auto_id;
        public   String  pic_id;
        public   String  screenshot_time;
        public   String url;
    }
}
