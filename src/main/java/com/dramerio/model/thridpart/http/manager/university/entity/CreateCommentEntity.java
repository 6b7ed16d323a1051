package com.dramerio.model.thridpart.http.manager.university.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 发表评论的结果。
 */
public class CreateCommentEntity extends BaseEntity {
}
