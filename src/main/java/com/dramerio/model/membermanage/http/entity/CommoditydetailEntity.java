/*
 * Response entity whose data is a list of items carrying a title, a count string and a paging
 * cursor. The base fields come from MemeberBaseEntity.
 */
package com.dramerio.model.membermanage.http.entity;


import java.io.Serializable;
import java.util.List;

public class CommoditydetailEntity extends MemeberBaseEntity implements Serializable {
    public List<CommoditydetailBean> data;

    public static class CommoditydetailBean implements Serializable {
        public String commodity_title;
        public String count;
        public String next_cursor;
    }
}
