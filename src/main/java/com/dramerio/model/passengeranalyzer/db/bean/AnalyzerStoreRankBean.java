/*
 * Plain data row for store ranking, with passenger and closeRate as strings and rank as an int.
 */
package com.dramerio.model.passengeranalyzer.db.bean;

/**
 * 门店客流排行的一行
 */
public class AnalyzerStoreRankBean {
    public String store_id;
    public String store_name;
    public String passenger;
    public String closeRate;
    public int rank;
}
