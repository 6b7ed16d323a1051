/*
 * BaseEntity response whose data is a list of CustomerWeatherBean entries. Each entry pairs an
 * add_date with a temperature string and a url string.
 */
package com.dramerio.model.membermanage.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class CustomerWeatherEntity extends BaseEntity implements Serializable {
    public List<CustomerWeatherBean> data;

    public static class CustomerWeatherBean implements Serializable {
        public String add_date;
        public String temperature;
        public String url;
    }
}
