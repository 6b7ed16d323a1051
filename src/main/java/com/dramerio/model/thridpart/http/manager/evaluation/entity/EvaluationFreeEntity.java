/*
 * Holds a list of id and title pairs under data; the makeFromFree methods of the mission entities
 * copy each templates_id into mission_id.
 */
package com.dramerio.model.thridpart.http.manager.evaluation.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

public class EvaluationFreeEntity extends BaseEntity
{
    public Data data;

    public class Item
    {
        public String templates_id;//":"6951919979ec495e9513cd67af1477b5",
        public String title;
    }

    public class Data
    {
        public List<Item> items;
    }
}
