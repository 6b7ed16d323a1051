/*
 * Response entity for the per-store conversion list. DataBean holds has_more as a string plus the
 * rows. Each ListBean's counts are strings that the list adapter parses to numbers.
 */
package com.dramerio.model.membermanage.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class CustomerCashierCvrListEntity extends BaseEntity implements Serializable {
    public DataBean data;

    public static class DataBean implements Serializable {
        public String has_more;
        public List<ListBean> list;
    }

    public static class ListBean implements Serializable {
        public String store_id;
        public String store_name;
        public String in_count;
        public String cashier_count;
    }
}
