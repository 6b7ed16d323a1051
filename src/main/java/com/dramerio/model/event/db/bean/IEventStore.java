/*
 * Per-store event statistics as String pairs of total and handled counts: one overall pair, then
 * one pair each for the auto inspect, motion detect, PC screenshot and app screenshot categories.
 */
package com.dramerio.model.event.db.bean;

/**
 * 事件关联的门店
 */
public interface IEventStore {

	/**
	 * Every count is a String, so callers must parse it before doing arithmetic and must handle
	 * null or non-numeric values; for example, "12" and "5" give 7 still to handle.
	 */
	public String getEventCount();

	public void setEventCount(String eventCount);

	public String getHandleCount();

	public void setHandleCount(String handleCount);

	public String getAutoInspectEventCount();

	public void setAutoInspectEventCount(String autoInspectEventCount);

	public String getAutoInspectHandleCount();

	public void setAutoInspectHandleCount(String autoInspectHandleCount);

	public String getMotionDetectEventCount();

	public void setMotionDetectEventCount(String motionDetectEventCount);

	public String getMotionDetectHandleCount();

	public void setMotionDetectHandleCount(String motionDetectHandleCount);

	public String getPcScreenshotEventCount();

	public void setPcScreenshotEventCount(String pcScreenshotEventCount);

	public String getPcScreenshotHandleCount();

	public void setPcScreenshotHandleCount(String pcScreenshotHandleCount);

	public String getAppScreenshotEventCount();

	public void setAppScreenshotEventCount(String appScreenshotEventCount);

	public String getAppScreenshotHandleCount();

	public void setAppScreenshotHandleCount(String appScreenshotHandleCount);

}
