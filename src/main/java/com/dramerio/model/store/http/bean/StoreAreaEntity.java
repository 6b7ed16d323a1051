/*
 * Carries a flat list of areas that link into a tree through parent_area_id, with level kept as a
 * String on each node.
 */
package com.dramerio.model.store.http.bean;

import com.dramerio.model.thridpart.volley.BaseEntity;
import java.util.List;

/**
 * Areas (province, city, district) the stores lie in.
 */
public class StoreAreaEntity extends BaseEntity {
    private List<StoreArea> data;
    /**
     * Public field with no getter, read and written directly; as a primitive boolean it is false
     * until something sets it.
     */
    public boolean isSuccess;

    public List<StoreArea> getData() {
        return data;
    }

    public static class StoreArea {
        private String area_id;
        private String parent_area_id;
        private String area_name;
        private String level;
        private String last_uptime;

        public String getArea_id() {
            return area_id;
        }

        public String getParent_area_id() {
            return parent_area_id;
        }

        public String getArea_name() {
            return area_name;
        }

        public String getLevel() {
            return level;
        }

        public String getLast_uptime() {
            return last_uptime;
        }
    }
}
