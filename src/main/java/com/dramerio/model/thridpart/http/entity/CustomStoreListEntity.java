/*
 * Carries only an isSuccess flag beyond what BaseEntity holds.
 */
package com.dramerio.model.thridpart.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 自定义门店列表结果
 */
public class CustomStoreListEntity extends BaseEntity {
    public boolean isSuccess;
}
