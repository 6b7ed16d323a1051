/*
 * Carries one plan record with its id and three not-handled counts, all held as strings.
 */
package com.dramerio.model.thridpart.http.manager.event.Inspect.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

public class InspectDataEntity extends BaseEntity {

    public InspectDataItem data;

    /**
     * Non-static inner class, so code creating it needs an enclosing entity.
     */
    public class InspectDataItem {
        public String not_ok_handle;//"0",
        public String total_not_handle;//"0",
        public String exceed_not_handle;//"0",
        public String plan_id;//"20171201108",
    }
}
