/*
 * Flat bean of summary strings: all, first and firstplus, plus the trade and commodity figures,
 * all kept as received.
 */
package com.dramerio.model.membermanage.http.entity;


import java.io.Serializable;

public class FaceCustomerRanalysGkZhlBean implements Serializable {
    public String all;
    public String first;
    public String firstplus;
    public String trade_count;
    public String total_account;
    public String commodity_count;
    public String commodity_type_count;
}
