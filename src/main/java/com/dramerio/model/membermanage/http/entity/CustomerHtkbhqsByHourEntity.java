/*
 * Response entity whose data is a list of rows keyed by hour. Each row holds four count strings.
 */
package com.dramerio.model.membermanage.http.entity;


import java.io.Serializable;
import java.util.List;

public class CustomerHtkbhqsByHourEntity extends MemeberBaseEntity implements Serializable {
    public List<HtkbhqsByHourBean> data;

    public static class HtkbhqsByHourBean implements Serializable {
        public String hour;
        public String first;
        public String firstplus;
        public String second;
        public String secondplus;
    }
}
