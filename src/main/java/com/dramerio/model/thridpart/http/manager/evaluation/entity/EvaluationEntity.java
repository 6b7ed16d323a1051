/*
 * Holds the nearby stores as a list of id and name pairs; data is private and read through
 * getData, which returns null if it was never set.
 */
package com.dramerio.model.thridpart.http.manager.evaluation.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 定位附近的门店（/sign/get_store）
 */
public class EvaluationEntity extends BaseEntity {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        public String store_id;
        public String store;//门店名称
    }
}
