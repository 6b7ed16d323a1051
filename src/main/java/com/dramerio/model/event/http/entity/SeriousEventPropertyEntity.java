package com.dramerio.model.event.http.entity;

/**
 * 严重事件类型：与巡店（Inspect）模块共用同一结构
 */
public class SeriousEventPropertyEntity extends com.dramerio.model.thridpart.http.manager.event.Inspect.entity.SeriousEventPropertyEntity {
}
