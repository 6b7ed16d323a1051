/*
 * Response body for a paged customer query: BaseEntity's envelope plus data, whose limit, page and
 * count strings describe the page and whose data list holds one DataBean per customer.
 */
package com.dramerio.model.thridpart.http.manager.customer.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

public class CustomerDyEntity extends BaseEntity {

    public DataBeanX data;

    public static class DataBeanX {

        public String limit;
        public String page;
        public String count;
        /**
         * Has the same name as the outer field, so the records are reached as data.data.
         */
        public List<DataBean> data;
    }

    public static class DataBean {

        public String b_auto_id;
        public String store_id;
        public String id;
        public String eid;
        public String realname;
        public String position;
        public String mobile;
        public String age;
        public String sex;
        public String info;
        public String tag_id;
        public String tag_name;
        public String status;
        public String birthday;
        public String isvip;
        public String vipcard;
        public String count;
        public String limit;
        public String page;
        public String arrive_num;
        public String imgurl;
        /**
         * The only non-string field in DataBean; it starts false.
         */
        public boolean isSelect;
        public String company;
        public String repeat;
        public String mark;
    }
}
