/*
 * Same figures as the per-day row but keyed by hour instead of date; every value, the hour
 * included, is a string.
 */
package com.dramerio.model.membermanage.http.entity;

public class FaceCustomerRanalysDDGKHOUR {
    public String hour;
    public String total_account;
    public String trade_count;
    public String commodity_count;
    public String commodity_type_count;
    public String first;
    public String second;
    public String firstplus;
    public String secondplus;
    public String all;

}
