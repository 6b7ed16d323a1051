/*
 * Smart-inspection models: data lists entries pairing model_id with model_name, the same shape as
 * InspectDjsjSearchModelListEntity.ModelData.
 */
package com.dramerio.model.thridpart.http.manager.inspect.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;
import java.util.List;

/**
 * 智能点检模型
 */
public class InspectZndjModelEntity extends BaseEntity {
    public List<SmartModelBean> data;

    public static class SmartModelBean {
        public String model_id;
        public String model_name;
    }
}
