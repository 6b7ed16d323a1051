/*
 * Response entity whose data is a list of per-group rows. Each row has a group name and three
 * count strings.
 */
package com.dramerio.model.membermanage.http.entity;


import java.io.Serializable;
import java.util.List;

public class CustomerDdpcDetailEntity extends MemeberBaseEntity implements Serializable {
    public List<DdpcDetailBean> data;

    public static class DdpcDetailBean implements Serializable {
        public String group_name;
        public String first;
        public String second;
        public String secondplus;
    }
}
