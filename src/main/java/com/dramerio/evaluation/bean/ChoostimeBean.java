/*
 * Serializable holder for a chosen period, so it can be passed wherever Serializable is required;
 * it only stores values and checks none of them.
 */
package com.dramerio.evaluation.bean;

import java.io.Serializable;

/**
 * 选择的时间段：time 为 KpActivity.INDEX_* 之一，起止时间为 yyyy-MM-dd HH:mm:ss
 */
public class ChoostimeBean implements Serializable {
    /**
     * Not checked against the start and end strings, and the strings are not checked against their
     * stated format.
     */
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
