/*
 * Builds the full URL for the attendance single-sign-on endpoint by joining a fixed host with the
 * path in the nested API interface and passing Jindian to builderUrl.
 */
package com.dramerio.model.thridpart.http.manager.ulucuattendance;

import com.dramerio.model.thridpart.http.Common;

public class AttendanceComm extends Common {

    public static final String Jindian = "1";
    public static final String Lidian = "2";
    public static final String Shouyin = "3";


    /*获取人脸设备组列表的URL*/
    public static String builderUrlGetFaceDeviceGroupList() {
        return builderUrl("http://standard.api.vendor.example" + API.URL_attendance_coho_auth_sso, AttendanceComm.Jindian);
    }

    public interface API {
        String URL_attendance_coho_auth_sso = "/attendance/coho_auth/sso?";
    }
}
