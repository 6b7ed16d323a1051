/*
 * Filter for the sign-in summaries: AttendanceManager passes it to both attendanceSign and
 * attendanceSignPeo.
 */
package com.dramerio.library.model.attendance.http.entity;

public class AttendanceSignReq {
    public String store_ids;
    public String user_ids;
    public String start_time;
    public String end_time;
}
