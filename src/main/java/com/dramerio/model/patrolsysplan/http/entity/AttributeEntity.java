/*
 * Parsed answer whose data is a list of property id and name pairs, the same two fields that
 * IPropertyList caches.
 */
package com.dramerio.model.patrolsysplan.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;
import java.util.List;

/**
 * 事件属性列表
 */
public class AttributeEntity extends BaseEntity {
    /**
     * There is no setter or constructor for this field, so only reflection-based parsing fills it,
     * and it stays null otherwise.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String property_id;
        private String property_name;

        public String getProperty_id() {
            return property_id;
        }

        public String getProperty_name() {
            return property_name;
        }
    }
}
