/*
 * Holds one log record: a numeric type kept as text, start and end times, and channel and device
 * identifiers. The timed constructors give start and end the same moment, in whole seconds plus
 * the logger manager's time difference. updateEndTime later moves only the end to the current
 * adjusted time, so the record spans from construction to the last update.
 */
package com.dramerio.model.thridpart.logger.bean;

import com.dramerio.model.thridpart.logger.LoggerManager;

public class CLoggerInfo implements ILoggerInfo{
    private String type;
    private String start_time = "";
    private String end_time = "";
    public String channel_id;
    public String device_auto_id;
    public String mac;

    /**
     * Leaves type null and both times as empty strings until the setters fill them.
     */
    public CLoggerInfo() {

    }

    public CLoggerInfo(int types) {
        this.type = String.valueOf(types);
        // Milliseconds are cut to whole seconds before the offset is added, e.g. 1700000000123 ms
        // / 1000 = 1700000000, then mTimeDifference is added as a number before being turned into
        // text.
        start_time = String.valueOf(System.currentTimeMillis()/1000 + LoggerManager.getInstance().mTimeDifference);
        end_time = start_time;
    }

    public CLoggerInfo(int types,String channelId,String auto_id){
        this(types);
        channel_id = channelId;
        device_auto_id = auto_id;
    }

    @Override
    public void setType(String types) {
        this.type = types;
    }

    @Override
    public String getType() {
        return this.type;
    }

    @Override
    public int getLogType() {
        // A null or non-numeric type makes parseInt throw; the exception is swallowed, so the
        // method returns 0 instead.
        int log_type = 0;
        try {
            log_type = Integer.parseInt(type);
        }catch (Exception e){}
        return log_type;
    }

    @Override
    public void setStartTime(String startTime) {
        this.start_time = startTime;
    }

    @Override
    public String getStartTime() {
        return this.start_time;
    }

    @Override
    public void setEndTime(String endTime) {
        this.end_time = endTime;
    }

    @Override
    public String getEndTime() {
        return this.end_time;
    }

    @Override
    public void updateEndTime() {
        // Uses the same seconds-plus-offset formula as the constructor, so start and end stay
        // comparable.
        end_time = String.valueOf(System.currentTimeMillis()/1000+ LoggerManager.getInstance().mTimeDifference);
    }

}
