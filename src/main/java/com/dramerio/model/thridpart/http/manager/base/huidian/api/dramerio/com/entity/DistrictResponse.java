/*
 * A district tree: data is the root District, and each node holds its code, parent code, name,
 * level and a list of child Districts, so the whole hierarchy hangs from one object.
 */
package com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.ArrayList;

/**
 * 行政区划，逐级嵌套
 */
public class DistrictResponse extends BaseEntity {
    public District data;

    public District getData() {
        return data;
    }

    public static class District {
        public String adcode;
        public String parentCode;
        public String name;
        public String level;
        /**
         * Child districts one level down; the list stays null unless it is set.
         */
        public ArrayList<District> districts;

        public String getAdcode() {
            return adcode;
        }

        public String getParentCode() {
            return parentCode;
        }

        /**
         * parentCode is the only field with a setter; the other fields are reached through getters
         * or directly as public fields.
         */
        public void setParentCode(String parentCode) {
            this.parentCode = parentCode;
        }

        public String getName() {
            return name;
        }

        public String getLevel() {
            return level;
        }

        public ArrayList<District> getDistricts() {
            return districts;
        }
    }
}
