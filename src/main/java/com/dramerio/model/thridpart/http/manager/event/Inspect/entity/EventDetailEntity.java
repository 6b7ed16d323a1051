package com.dramerio.model.thridpart.http.manager.event.Inspect.entity;

/**
 * 事件详情及事件类型模板：与事件模块共用同一结构
 */
public class EventDetailEntity extends com.dramerio.model.event.http.entity.EventDetailEntity {
}
