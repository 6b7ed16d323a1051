/*
 * data starts as an empty Data, so estimated_cost_secs reads 0 unless a value is set.
 */
package com.dramerio.model.thridpart.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 格式化 TF 卡结果
 */
public class FormatTFCardEntity extends BaseEntity {
    public boolean isSuccess;
    public Data data = new Data();

    public static class Data {
        // 预计耗时（秒）
        public long estimated_cost_secs;
    }
}
