/*
 * Describes one event property in one of two forms: an id and name pair given through the
 * constructor or setters, or a count string with a list of category details. The id and name
 * fields are marked deprecated, yet the two-argument constructor and their accessors still read
 * and write them.
 */
package com.dramerio.model.event.db.bean;

import com.dramerio.model.event.http.entity.EventDetailEntity;

import java.util.List;

public class CEventProperty implements IEventProperty {

	@Deprecated
	private String property_id;
	@Deprecated
	private String property_name;

	private String propertyCount;
	private List<EventDetailEntity.EventPropertyCateDetail> list;
	/**
	 * Leaves every field null; in particular, the category list getter returns null until
	 * setEventPropertyCateList is called.
	 */
	public CEventProperty() {
		
	}

	public CEventProperty(String property_id, String property_name) {
		this.property_id = property_id;
		this.property_name = property_name;
	}

	@Override
	public void setPropertyID(String property_id) {
		this.property_id = property_id;
	}

	@Override
	public String getPropertyID() {
		return this.property_id;
	}

	@Override
	public void setPropertyName(String property_name) {
		this.property_name = property_name;
	}

	@Override
	public String getPropertyName() {
		return this.property_name;
	}

	@Override
	public String getPropertyCount() {
		return propertyCount;
	}


	@Override
	public void setPropertyCount(String count) {
		this.propertyCount = count;
	}

	@Override
	public List<EventDetailEntity.EventPropertyCateDetail> getEventPropertyCateList() {
		return this.list;
	}

	@Override
	public void setEventPropertyCateList(List<EventDetailEntity.EventPropertyCateDetail> list) {
		this.list = list;
	}

}
