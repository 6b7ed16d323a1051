/*
 * One store's ranking row: name, id, amount, trade and commodity counts, conversion rate and
 * tallies as strings, plus an int rank.
 */
package com.dramerio.model.membermanage.http.entity;

public class FaceStoreanalysStoreRankBean {

    public String group_name;
    public String total_account;
    public String trade_count;
    public String commodity_count;
    public String conversion_rate;
    public String store_id;
    public String first;
    public String second;
    public String firstplus;
    public String secondplus;
    public String all;

    public int rank;
}
