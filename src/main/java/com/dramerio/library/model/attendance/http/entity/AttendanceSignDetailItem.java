/*
 * Flat record of one sign-in in twenty String fields covering person, store, position, time,
 * device, picture and note. It uses the same field set as AttendanceRecordMyEntity.Items.
 */
package com.dramerio.library.model.attendance.http.entity;

public class AttendanceSignDetailItem {

    public String id;
    public String b_auto_id;
    public String time;
    public String date;
    public String address;
    public String pic;
    public String real_name;
    public String user_name;
    public String group_name;
    public String roles_name;
    public String store_addr;
    public String store_detailed_addr;
    public String current_position;
    public String mobile;
    public String store_id;
    public String note;
    public String device;
    public String last_update_time;
    public String create_time;
    public String user_id;
}
