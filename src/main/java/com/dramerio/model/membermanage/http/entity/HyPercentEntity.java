/*
 * Wraps one HyMemeberPercent as data, extending BaseEntity directly.
 */
package com.dramerio.model.membermanage.http.entity;

import com.dramerio.model.membermanage.bean.HyMemeberPercent;
import com.dramerio.model.thridpart.volley.BaseEntity;

public class HyPercentEntity extends BaseEntity {
    public HyMemeberPercent data;
}
