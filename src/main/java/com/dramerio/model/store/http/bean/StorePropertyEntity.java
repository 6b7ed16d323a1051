/*
 * Gives names for property ids, the same property_id keys found on channels and screenshots, so
 * matching on property_id yields the property_name to show.
 */
package com.dramerio.model.store.http.bean;

import com.dramerio.model.thridpart.volley.BaseEntity;
import java.util.List;

/**
 * Channel properties (camera positions) and their names.
 */
public class StorePropertyEntity extends BaseEntity {
    private List<StoreProperty> data;

    public List<StoreProperty> getData() {
        return data;
    }

    public static class StoreProperty {
        private String property_id;
        private String property_name;
        private String last_uptime;

        public String getProperty_id() {
            return property_id;
        }

        public String getProperty_name() {
            return property_name;
        }

        public String getLast_uptime() {
            return last_uptime;
        }
    }
}
