/*
 * Lists a mission's stores as id and name pairs, wrapped in data.items.
 */
package com.dramerio.model.thridpart.http.manager.evaluation.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 任务下的门店（/mission/store/all）
 */
public class EvaluationStoreEntity extends BaseEntity {
    public Data data;

    public static class Data {
        public List<Item> items;
    }

    public static class Item {
        public String store_id;
        public String store_name;
    }
}
