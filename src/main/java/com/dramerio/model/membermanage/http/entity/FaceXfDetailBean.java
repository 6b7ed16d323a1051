/*
 * One consumption-detail row. Its counts, amounts, pct, conversion and joint rates, and trade_ids
 * are all kept as strings, alongside count and page. FaceCustomerTradeanalysXfDetailListListEntity
 * collects these rows and repeats the cursor fields beside the list.
 */
package com.dramerio.model.membermanage.http.entity;


import java.io.Serializable;

/**
 * 消费明细的一行（按门店或按日期）；翻页游标随行携带
 */
public class FaceXfDetailBean implements Serializable {
    public String store_id;
    public String group_name;
    public String date;
    public String all;
    public String trade_count;
    public String total_account;
    public String pct;
    public String commodity_count;
    public String commodity_type_count;
    public String conversion_rate;
    public String joint_rate;
    public String trade_ids;
    public String count;
    public String page;
    public String current_cursor;
    public String next_cursor;
    public String allcount;
}
