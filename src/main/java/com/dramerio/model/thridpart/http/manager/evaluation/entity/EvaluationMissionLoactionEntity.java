/*
 * Holds mission id and title pairs in the same shape as EvaluationMissionEntity, with its own
 * makeFromFree performing the identical copy from EvaluationFreeEntity.
 */
package com.dramerio.model.thridpart.http.manager.evaluation.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 按照制定门店分配任务
 */
public class EvaluationMissionLoactionEntity extends BaseEntity {
    public Data data;

    public static class Data {
        public List<Item> items;
    }

    public static class Item {
        public String mission_id;
        public String title;
    }

    /**
     * entity must not be null, or reading entity.data throws. For a source with three items, the
     * result has three entries in order, each taking templates_id as mission_id. A null or empty
     * source list leaves the result's data null.
     */
    public static EvaluationMissionLoactionEntity makeFromFree(EvaluationFreeEntity entity) {
        EvaluationMissionLoactionEntity infoEntity = new EvaluationMissionLoactionEntity();
        if (entity.data != null && entity.data.items != null && entity.data.items.size() > 0) {

            Data mData = new Data();
            List<Item> items = new ArrayList<Item>();
            for (EvaluationFreeEntity.Item mItem : entity.data.items) {
                Item item = new Item();
                item.mission_id = mItem.templates_id;
                item.title = mItem.title;
                items.add(item);
            }

            mData.items = items;
            infoEntity.data = mData;

        }
        return infoEntity;
    }
}
