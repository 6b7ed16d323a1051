/*
 * Response wrapper whose data lists per-date rows. Each row carries all, trade_count,
 * total_account, commodity_count and commodity_type_count strings, the same figures as the hourly
 * entity.
 */
package com.dramerio.model.membermanage.http.entity;


import java.io.Serializable;
import java.util.List;

public class FaceCustomerRanalysDDGKDAYEntity extends MemeberBaseEntity implements Serializable {
    public List<FaceCustomerRanalysDDGKDAY> data;

    public static class FaceCustomerRanalysDDGKDAY implements Serializable {
        public String date;
        public String all;
        public String trade_count;
        public String total_account;
        public String commodity_count;
        public String commodity_type_count;
    }
}
