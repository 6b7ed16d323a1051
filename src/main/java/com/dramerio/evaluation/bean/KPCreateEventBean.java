/*
 * Plain holder of the values for creating an event: every field is a public String, left null
 * until assigned.
 */
package com.dramerio.evaluation.bean;

public class KPCreateEventBean {
    public   String store_id;
    public  String pic_info;
    public  String score;
    public String priority;
    public String event_type;
    public String  event_description;
    public String user_ids;
    public String  property_ids;
}
