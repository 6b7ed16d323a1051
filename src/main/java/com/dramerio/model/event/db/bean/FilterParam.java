/*
 * Public fields carrying the filter choices that setFilterParam copies into an event list query.
 */
package com.dramerio.model.event.db.bean;

public class FilterParam {

	public String startTime;
	public String endTime;
	public String eventType;
	public String storeName;
	public String propertyId;
	public String storeIds;
	public String eventTypeId;
	public String handleStatus;

}
