/*
 * Response entity whose data is a list of rows keyed by a date string. Each row holds the same
 * four count strings as the hourly variant.
 */
package com.dramerio.model.membermanage.http.entity;


import java.io.Serializable;
import java.util.List;

public class CustomerHtkbhqsEntity extends MemeberBaseEntity implements Serializable {
    public List<HtkbhqsBean> data;

    public static class HtkbhqsBean implements Serializable {
        public String date;
        public String first;
        public String firstplus;
        public String second;
        public String secondplus;
    }
}
