/*
 * Does not extend BaseEntity; it holds only a code string and a desc.
 */
package com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity;

/**
 * 标注图片上传结果，code 为 "200" 表示成功
 */
public class MarkEntity {
    public String code;
    public String desc;
}
