/*
 * Response wrapper whose data lists per-hour rows. Each row carries all, trade_count,
 * total_account, commodity_count and commodity_type_count strings, matching the per-date entity.
 */
package com.dramerio.model.membermanage.http.entity;


import java.io.Serializable;
import java.util.List;

public class FaceCustomerRanalysDDGKHOUREntity extends MemeberBaseEntity implements Serializable {
    public List<FaceCustomerRanalysDDGKHOUR> data;

    public static class FaceCustomerRanalysDDGKHOUR implements Serializable {
        public String hour;
        public String all;
        public String trade_count;
        public String total_account;
        public String commodity_count;
        public String commodity_type_count;
    }
}
