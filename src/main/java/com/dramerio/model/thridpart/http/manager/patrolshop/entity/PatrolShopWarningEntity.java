/*
 * Warning list: data wraps a list field whose items give store_id and store_name with the warning
 * content and create_time, all as strings.
 */
package com.dramerio.model.thridpart.http.manager.patrolshop.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;
import java.util.List;

/**
 * 预警列表
 */
public class PatrolShopWarningEntity extends BaseEntity {
    public WarningData data;

    public static class WarningData {
        public List<WarningItem> list;
    }

    public static class WarningItem {
        public String store_id;
        public String store_name;
        public String content;
        public String create_time;
    }
}
