/*
 * Models a paged member list response: data holds the page number, the page size limit, the total
 * count as a string, and the members on that page. All three classes implement Serializable, and
 * Java serialization needs every nested type to be Serializable as well.
 */
package com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class FaceGetCustmerEntity extends BaseEntity implements Serializable {

    public MemberListBean data;

    public static class MemberListBean implements Serializable {
        public int limit;// 条数限制
        public int page; // 当前页

        public String count;// 总会员数
        public ArrayList<MemberBean> data;
    }

    /**
     * Numeric-looking fields such as age, count and arrivecount are kept as strings and are not
     * parsed here. Each member also has its own limit and page ints, separate from the list's
     * paging fields.
     */
    public static class MemberBean implements Serializable {

        public String b_auto_id; // 会员码ID auto_id
        public String tag_id;
        public String tag_name;
        public String realname;
        public String mobile; // 手机号
        public String info;   // 会员等级信息

        public String add_store_id; // 添加店铺的 auto_id
        public String add_group_name;

        public String arrive_store_id;
        public String arrive_group_name;

        public String create_date;

        public String birthday; // 生日
        public String viptime;
        public String age;
        public String isvip;
        public boolean isBlack;

        public String dateYMDandWeek;

        public String vipcard;
        public String count;
        public String sex;

        public String mark;

        public int limit;// 单页条数限制
        public int page; // 当前页

        public String id;

        public String imgurl;

        public String filepath;
        public String arrivecount;

        public String last_arrive_time;
        public String num;
    }
}
