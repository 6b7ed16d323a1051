/*
 * Response entity whose data list shares CustomerGktjDayOrHourBean with the daily entity, so both
 * parse into one row type.
 */
package com.dramerio.model.membermanage.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class CustomerGktjHourEntity extends BaseEntity implements Serializable {
    public List<CustomerGktjDayOrHourBean> data;
}
