/*
 * Holds the device reference for an event, namely its auto id, channel, property id and alias, as
 * plain strings behind setters and getters. The channel stays a String here, whereas
 * CEventDetail.getChannelID parses its own copy into an int.
 */
package com.dramerio.model.event.db.bean;

public class CEventDevice implements IEventDevice {

	private String device_auto_id;
	private String channel_id;
	private String device_property_id;
	private String device_alias;

	@Override
	public void setDeviceAutoID(String deviceid) {
		this.device_auto_id = deviceid;
	}

	@Override
	public String getDeviceAutoID() {
		return this.device_auto_id;
	}

	@Override
	public void setChannelID(String channel_id) {
		this.channel_id = channel_id;
	}

	@Override
	public String getChannelID() {
		return this.channel_id;
	}

	@Override
	public void setDevicePropertyID(String property_id) {
		this.device_property_id = property_id;
	}

	@Override
	public String getDevicePropertyID() {
		return this.device_property_id;
	}

	@Override
	public void setAlias(String alias) {
		this.device_alias = alias;
	}

	@Override
	public String getAlias() {
		return device_alias;
	}

}
