/*
 * One PeopleCountBean per area. The counts and stop time are all strings and must be parsed before
 * summing or comparing.
 */
package com.dramerio.model.hotzoneanalysis.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 各热区的客流人次、驻足人次与驻足总时长
 */
public class PeopleCountEntity extends BaseEntity {
    public List<PeopleCountBean> data;

    public static class PeopleCountBean {
        public String area_id;
        public String area_name;
        public String keliu_count;
        public String stop_count;
        public String stop_time;
    }
}
