/*
 * One row of figures keyed by date: an amount, trade and commodity counts, and the first, second,
 * firstplus, secondplus and all tallies, all strings.
 */
package com.dramerio.model.membermanage.http.entity;

public class FaceCustomerRanalysDDGKDAY {
    public String date;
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
