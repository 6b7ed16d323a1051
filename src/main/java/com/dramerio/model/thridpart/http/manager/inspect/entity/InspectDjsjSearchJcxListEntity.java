/*
 * Check-item filter options: data lists entries, each pairing an item_id with its display title,
 * both kept as strings.
 */
package com.dramerio.model.thridpart.http.manager.inspect.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;
import java.util.List;

/**
 * 点检数据筛选：检查项列表
 */
public class InspectDjsjSearchJcxListEntity extends BaseEntity {
    public List<JcxData> data;

    public static class JcxData {
        public String item_id;
        public String title;
    }
}
