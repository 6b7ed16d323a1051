/*
 * Response wrapper that adds a single HtkgkBean under data on top of what MemeberBaseEntity
 * provides; all three of its values arrive as strings.
 */
package com.dramerio.model.membermanage.http.entity;


import java.io.Serializable;

public class CustomerHtkgkEntity extends MemeberBaseEntity implements Serializable {
    public HtkgkBean data;

    public static class HtkgkBean implements Serializable {
        public String all;
        public String firstplus;
        public String store_count;
    }
}
