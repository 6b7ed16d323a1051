/*
 * Holds a list of mission id and title pairs, and can build one from an EvaluationFreeEntity by
 * renaming templates_id to mission_id.
 */
package com.dramerio.model.thridpart.http.manager.evaluation.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class EvaluationMissionEntity extends BaseEntity {
    public Data data;

    public static class Data {
        public List<Item> items;
    }

    public static class Item {
        public String mission_id;
        public String title;
    }

    /**
     * entity must be non-null; data stays null when the source has no data, a null list or an
     * empty list. Example: two free items give two Items in the same order, each mission_id equal
     * to its templates_id.
     */
    public static EvaluationMissionEntity makeFromFree(EvaluationFreeEntity entity) {
        EvaluationMissionEntity infoEntity = new EvaluationMissionEntity();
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
