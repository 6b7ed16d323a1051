/*
 * BaseEntity response whose data is a list of per-date, per-store rows. Each row's return_data
 * repeats store_id and store_name and adds rate and more, so the store fields exist at two levels.
 */
package com.dramerio.model.membermanage.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class ReturnCustomerHtkDetailEntity extends BaseEntity implements Serializable {
    public List<DataBean> data;

    public static class DataBean implements Serializable {
        public String date;
        public String store_id;
        public String store_name;
        public ReturnDataBean return_data;
    }

    public static class ReturnDataBean implements Serializable {
        public String store_id;
        public String store_name;
        public String rate;
        public String more;
    }
}
