/*
 * Accessors for the device tied to an event, matching the fields of EventDetailEntity.EventDevice;
 * every value, the channel id included, is a String.
 */
package com.dramerio.model.event.db.bean;

/**
 * 事件关联的设备
 */
public interface IEventDevice {

	public void setDeviceAutoID(String deviceid);

	public String getDeviceAutoID();

	public void setChannelID(String channel_id);

	public String getChannelID();

	public void setDevicePropertyID(String property_id);

	public String getDevicePropertyID();

	public void setAlias(String alias);

	public String getAlias();

}
