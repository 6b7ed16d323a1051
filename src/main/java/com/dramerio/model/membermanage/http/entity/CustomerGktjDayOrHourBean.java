/*
 * Flat holder of counts for one day or one hour row, covering visit-order buckets, trade totals,
 * sex and age bands. Every field is a String that callers must parse, and any field left unset
 * stays null.
 */
package com.dramerio.model.membermanage.http.entity;

public class CustomerGktjDayOrHourBean {

    public String store_count;
    public String first;
    public String second;
    public String secondplus;
    public String firstplus;
    public String hour;
    public String customer;
    public String all;

    public String total_account;
    public String commodity_count;
    public String trade_count;
    public String day_count;
    public String date;
    public String female;
    public String age18;
    public String age25;
    public String age30;
    public String age35;
    public String age40;
    public String age45;
    public String age50;
    public String age55;
    public String age60;
    public String age60plus;
    public String member;
    public String male;
}
