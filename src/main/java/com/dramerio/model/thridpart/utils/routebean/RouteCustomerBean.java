/*
 * Serializable customer and visit record passed between screens; every field is public and
 * unchecked. The tag list is declared with Serializable elements so the bean still serializes, and
 * this needs both the elements and the list's own class to be serializable.
 */
package com.dramerio.model.thridpart.utils.routebean;

import java.io.Serializable;
import java.util.List;

/**
 * 打开顾客详情时携带的顾客和到店信息；isFromWhere：0 到店记录，1 消息/推送，2 导购的顾客列表
 */
public class RouteCustomerBean implements Serializable {
    public String arrive_id;
    public String arrive_imgurl;
    public String arrivecount;
    public String group_name;
    public String arrive_time;
    public String user_id;
    public String store_id;
    public int isFromWhere;

    public String realname;
    public String user_sex;
    public String user_age;
    public String user_isvip;
    public String vipcard;
    public String mobile;
    public String birthday;
    /**
     * 顾客的标签（会员模块的标签对象）
     */
    public List<? extends Serializable> tag;
}
