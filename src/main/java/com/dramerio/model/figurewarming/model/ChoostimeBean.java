/*
 * Serializable holder for a chosen period: an int code plus start and end strings. Nothing here
 * keeps the strings in line with the code, so callers must set them together.
 */
package com.dramerio.model.figurewarming.model;

import java.io.Serializable;

/**
 * 选择的时间段：time 为预设的时间编码（今天、昨天…，自定义时用起止日期）
 */
public class ChoostimeBean implements Serializable {

    private int time;
    private String startTime;
    private String endTime;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
