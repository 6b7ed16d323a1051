/*
 * A mutable holder of public strings; nothing here validates or formats the times or the id lists.
 */
package com.dramerio.model.event.db.bean;

/**
 * 事件统计页（第 1 页）的筛选条件：时间段、门店、事件类型、可见范围
 */
public class EventCountParam {

	public String start_time;
	public String end_time;
	public String store_ids;
	public String property_ids;
	public String eventType;

}
