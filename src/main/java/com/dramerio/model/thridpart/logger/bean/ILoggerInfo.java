/*
 * Defines a log record with string type, start and end times, an int log type and updateEndTime.
 */
package com.dramerio.model.thridpart.logger.bean;

/**
 * 一条使用日志: 类型与起止时间 (秒)
 */
public interface ILoggerInfo {
    void setType(String type);

    String getType();

    int getLogType();

    void setStartTime(String startTime);

    String getStartTime();

    void setEndTime(String endTime);

    String getEndTime();

    void updateEndTime();
}
