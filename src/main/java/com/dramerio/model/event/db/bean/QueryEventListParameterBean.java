/*
 * Mutable parameters for one event list request. Every string field except handleStatus starts
 * empty rather than null, and count stays 0 until set.
 */
package com.dramerio.model.event.db.bean;

public class QueryEventListParameterBean {
    public String type = "";
    public String cursor = "";
    public int count;
    public String currentCursor = "";
    public String start_time = "";
    public String end_time = "";
    public String handle_status = "";
    public String store_name = "";
    public String handler_name = "";
    public String property_ids = "";
    public String pic_id = "";
    public String store_ids = "";
    public String event_type_ids = "";
    public String handleStatus;

}
