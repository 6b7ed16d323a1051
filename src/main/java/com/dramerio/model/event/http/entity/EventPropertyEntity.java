package com.dramerio.model.event.http.entity;

/**
 * 事件类型模板：与巡店（Inspect）模块共用同一结构
 */
public class EventPropertyEntity extends com.dramerio.model.thridpart.http.manager.event.Inspect.entity.EventPropertyEntity {
}
