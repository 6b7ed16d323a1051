/*
 * Serializable carrier for a blacklisted customer's visit, so it can be placed in an Intent or
 * Bundle. All fields are public and unchecked, and any field not set stays null.
 */
package com.dramerio.model.thridpart.utils.routebean;

import java.io.Serializable;

/**
 * 黑名单顾客到店：打开黑名单详情时携带，也是黑名单报警推送解析出的内容
 */
public class RouteBlackBean implements Serializable {
    public String type;
    public String sub_type;
    public String widget_id;
    public String[] images;

    public String alias;
    public String arrive_imgurl;
    public String arrivecount;
    public String mark;
    public String group_name;
    public String arrive_time;
    public String user_id;
    public String store_id;
    public String deviceSN;
    public String device_auto_id;
    public String channel_id;
}
