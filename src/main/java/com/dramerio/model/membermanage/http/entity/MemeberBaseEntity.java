/*
 * Adds only an isSuccess flag to BaseEntity, false until something sets it.
 */
package com.dramerio.model.membermanage.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

public class MemeberBaseEntity extends BaseEntity {
    public boolean isSuccess;
}
