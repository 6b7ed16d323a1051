/*
 * Reaching the Plate list takes two getData() calls, outer then inner. Neither level has a setter,
 * so both fields are only ever read here.
 */
package com.dramerio.model.thridpart.http.manager.scanoverlay.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.ArrayList;

/**
 * 车牌查询结果
 */
public class PlateResponse extends BaseEntity {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private ArrayList<Plate> data;

        public ArrayList<Plate> getData() {
            return data;
        }
    }
}
