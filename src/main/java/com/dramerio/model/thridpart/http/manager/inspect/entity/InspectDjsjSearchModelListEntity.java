/*
 * Smart-model filter options: data lists entries, each pairing a model_id string with its
 * model_name.
 */
package com.dramerio.model.thridpart.http.manager.inspect.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;
import java.util.List;

/**
 * 点检数据筛选：智能模型列表
 */
public class InspectDjsjSearchModelListEntity extends BaseEntity {
    public List<ModelData> data;

    public static class ModelData {
        public String model_id;
        public String model_name;
    }
}
