/*
 * Holds a list of detection switches, each a type number paired with a status number.
 */
package com.dramerio.model.store.http.bean;

import com.dramerio.model.thridpart.volley.BaseEntity;
import java.util.List;

/**
 * Human and vehicle detection switches of a device.
 */
public class IntelligentStatusEntity extends BaseEntity {
    private List<IntelligentStatus> data;

    public List<IntelligentStatus> getData() {
        return data;
    }

    public static class IntelligentStatus {
        /**
         * Both fields are int, so a value that is never set reads as 0 rather than null, and a
         * missing switch cannot be told from status 0.
         */
        private int type;
        private int status;

        public int getType() {
            return type;
        }

        public int getStatus() {
            return status;
        }
    }
}
