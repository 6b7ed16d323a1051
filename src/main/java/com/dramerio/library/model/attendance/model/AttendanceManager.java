/*
 * Process-wide singleton that fronts the attendance HTTP calls and holds the module's message ID
 * and user token. getInstance creates the single instance lazily under a class lock. init must run
 * before any request method, because each one forwards its request object straight to the
 * AttendanceHttp that init creates, and until then that field is null. Module settings, such as
 * the title that AttendanceIndexView reads, come from the inherited COtherConfigs state.
 */
package com.dramerio.library.model.attendance.model;

import android.content.Context;

import com.frame.lib.log.L;
import com.dramerio.library.model.attendance.http.AttendanceHttp;
import com.dramerio.library.model.attendance.http.entity.AttendanceRecordReq;
import com.dramerio.library.model.attendance.http.entity.AttendanceReq;
import com.dramerio.library.model.attendance.http.entity.AttendanceSignReq;
import com.dramerio.library.model.attendance.http.entity.AttendanceStoreReq;
import com.dramerio.model.thridpart.module.bean.COtherConfigs;

public class AttendanceManager extends COtherConfigs {
    private static AttendanceManager instance;
    private AttendanceHttp http;
    private String mMessageID;
    private String mUserToken;

    private AttendanceManager() {
    }

    public static AttendanceManager getInstance() {
        // The outer null check skips the lock once the instance exists; the inner one, inside the
        // lock, stops two threads from each creating an instance.
        if (null == instance) {
            synchronized (AttendanceManager.class) {
                if (null == instance) {
                    instance = new AttendanceManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context, String url) {
        // Calling init again replaces the AttendanceHttp with a new one.
        http = new AttendanceHttp();
    }

    public String getMessageID() {
        return mMessageID;
    }

    /**
     * The id is the fully qualified class name, e.g. com.dramerio.model.guard.CModuleGuard.
     */
    public void setMessageID(Class clazz) {
        String packName = clazz.getPackage().getName();
        String className = clazz.getSimpleName();
        mMessageID = packName + "." + className;
        L.i("dramerio", "messageID: " + mMessageID);
    }

    public String getUserToken() {
        return mUserToken;
    }

    public void setUserToken(String mUserToken) {
        this.mUserToken = mUserToken;
    }

    public void attendanceCommit(AttendanceReq req) {
        http.attendanceCommit(req);
    }

    public void attendancePermisson() {
        http.attendancePermisson();
    }

    public void attendanceSign(AttendanceSignReq req) {
        http.attendanceSign(req);
    }

    public void attendanceSignPeo(AttendanceSignReq req) {
        http.attendanceSignPeo(req);
    }

    public void attendanceRecord(AttendanceRecordReq req) {
        // The detail query goes through attendanceRecorddetail, while attendanceRecordMy below
        // sends the same request type through its own HTTP method.
        http.attendanceRecorddetail(req);

    }

    public void attendanceRecordMy(AttendanceRecordReq req) {
        http.attendanceRecordMy(req);
    }

    public void attendanceStore(AttendanceStoreReq req) {
        http.attendanceStore(req);
    }

}
