/*
 * Adds only a boolean isSuccess, false by default.
 */
package com.dramerio.model.thridpart.http.manager.usermanager.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 删除子账号结果
 */
public class DelUserEntity extends BaseEntity {
    public boolean isSuccess;
}
