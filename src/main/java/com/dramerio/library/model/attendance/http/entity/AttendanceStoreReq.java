/*
 * Coordinates for the store query, held as Strings; Serializable lets the object be placed in an
 * Intent extra or a Bundle.
 */
package com.dramerio.library.model.attendance.http.entity;

import java.io.Serializable;

public class AttendanceStoreReq implements Serializable {
    public String lat;
    public String lng;
}
