/*
 * Holds a list of face groups, each with an id, a name and a type; the one helper treats a group
 * as a store-entry group only when type is exactly "1".
 */
package com.dramerio.model.thridpart.http.manager.customer.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class FaceGroupEntity extends BaseEntity implements Serializable {
    public List<DataBean> data;

    public static class DataBean implements Serializable {
        public String id;
        public String name;
        public String type;

        /**
         * 进店分组（type 为 "1"）
         */
        public boolean isJindian() {
            // Calling equals on the literal keeps a null type from throwing; null or any other
            // value yields false.
            return "1".equals(type);
        }
    }
}
