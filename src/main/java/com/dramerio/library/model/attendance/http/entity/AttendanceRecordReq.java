/*
 * Request parameters for a sign-in record query: a user, a store, a time range, a count and a
 * cursor, each held as a String.
 */
package com.dramerio.library.model.attendance.http.entity;

public class AttendanceRecordReq {
    public String user_id;
    public String start_time;
    public String end_time;
    public String store_id;
    public String count;
    public String crusor;
}
