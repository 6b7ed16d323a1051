/*
 * Response to a plan share request, with data left untyped as Object.
 */
package com.dramerio.model.storelive.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 分享直播计划返回的计划信息。
 */
public class ShareStoreLiveEntity extends BaseEntity {
    public Object data;
}
