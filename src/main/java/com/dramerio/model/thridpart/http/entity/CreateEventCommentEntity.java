/*
 * Carries only an isSuccess flag beyond what BaseEntity holds.
 */
package com.dramerio.model.thridpart.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 事件评论结果
 */
public class CreateEventCommentEntity extends BaseEntity {
    public boolean isSuccess;
}
