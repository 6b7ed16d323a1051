/*
 * Accessors for an event property: its id, its name, a count held as a String, and a list of
 * template categories. Because the categories use EventDetailEntity.EventPropertyCateDetail, this
 * interface depends on that HTTP entity.
 */
package com.dramerio.model.event.db.bean;

import com.dramerio.model.event.http.entity.EventDetailEntity;
import java.util.List;

/**
 * 事件属性（类型）
 */
public interface IEventProperty {

	public void setPropertyID(String property_id);

	public String getPropertyID();

	public void setPropertyName(String property_name);

	public String getPropertyName();

	public String getPropertyCount();

	public void setPropertyCount(String count);

	public List<EventDetailEntity.EventPropertyCateDetail> getEventPropertyCateList();

	public void setEventPropertyCateList(List<EventDetailEntity.EventPropertyCateDetail> list);

}
