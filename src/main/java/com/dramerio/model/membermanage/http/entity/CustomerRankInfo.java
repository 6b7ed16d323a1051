/*
 * One store's ranking row: id, name, new and old customer counts, and a customer rate.
 */
package com.dramerio.model.membermanage.http.entity;

public class CustomerRankInfo {

    public    String storeid;
    public String  store_name;
    public   long  new_customer_num;
    public  long old_customer_num;
    public  float customer_rate;
}
