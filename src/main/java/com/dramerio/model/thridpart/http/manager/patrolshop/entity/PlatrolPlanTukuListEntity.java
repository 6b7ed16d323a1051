/*
 * Paged gallery response: data wraps a list of PlatrolPlanTukuList.PlatrolPlanTukuBean, the same
 * bean type that the day groups collect.
 */
package com.dramerio.model.thridpart.http.manager.patrolshop.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;
import java.util.List;

/**
 * 巡店图库（分页）
 */
public class PlatrolPlanTukuListEntity extends BaseEntity {
    public TukuData data;

    public static class TukuData {
        public List<PlatrolPlanTukuList.PlatrolPlanTukuBean> list;
    }
}
