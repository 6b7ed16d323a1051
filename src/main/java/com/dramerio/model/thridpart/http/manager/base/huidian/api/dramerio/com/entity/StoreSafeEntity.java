/*
 * Wraps a response whose data carries a single password_level string.
 */
package com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

public class StoreSafeEntity extends BaseEntity {

    public StoreSafeData data;

    public class StoreSafeData {
        public String password_level;
    }
}
