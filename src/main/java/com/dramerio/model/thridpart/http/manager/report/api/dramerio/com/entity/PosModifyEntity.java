package com.dramerio.model.thridpart.http.manager.report.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 客流数据修改结果
 */
public class PosModifyEntity extends BaseEntity {

}
