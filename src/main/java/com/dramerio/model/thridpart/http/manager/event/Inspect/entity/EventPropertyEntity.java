/*
 * Response wrapper whose only payload is an EventDetailEntity.EventPropertyCategories, reached
 * through getData and setData; data stays null until set.
 */
package com.dramerio.model.thridpart.http.manager.event.Inspect.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

public class EventPropertyEntity extends BaseEntity {
	private EventDetailEntity.EventPropertyCategories data;
	public EventDetailEntity.EventPropertyCategories getData() {
		return data;
	}
	public void setData(EventDetailEntity.EventPropertyCategories data) {
		this.data = data;
	}
	
}
