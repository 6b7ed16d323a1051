/*
 * Request body for submitting a sign-in, which AttendanceManager.attendanceCommit hands to the
 * HTTP layer.
 */
package com.dramerio.library.model.attendance.http.entity;

public class AttendanceReq {
    public String current_position;
    public String pic;
    public String device;
    public String note;
    public String store_id;
}
