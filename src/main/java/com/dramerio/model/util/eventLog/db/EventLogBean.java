/*
 * Plain holder for one event log row: an event code and a time, both kept as strings because the
 * table stores them as text.
 */
package com.dramerio.model.util.eventLog.db;

public class EventLogBean {
    public String time;
    public String code;

    public EventLogBean() {
    }

    /**
     * The parameters are ordered code then time, which is the reverse of the field order.
     */
    public EventLogBean(String code, String time) {
        this.time = time;
        this.code = code;
    }

    @Override
    public String toString() {
        return "EventLogBean{" +
                "time='" + time + '\'' +
                ", code='" + code + '\'' +
                '}';
    }
}
