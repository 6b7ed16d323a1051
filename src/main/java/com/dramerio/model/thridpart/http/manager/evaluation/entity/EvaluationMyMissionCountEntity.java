/*
 * Holds two mission counts under data, mission_all and mission_hand, both kept as strings that
 * callers must parse.
 */
package com.dramerio.model.thridpart.http.manager.evaluation.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

public class EvaluationMyMissionCountEntity extends BaseEntity
{
    public Data data;

    public static class Data
    {
        public String mission_all;
        public String mission_hand;
    }
}
