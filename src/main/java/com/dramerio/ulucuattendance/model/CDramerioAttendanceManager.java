/*
 * Keeps one shared manager object for the attendance module, extending ModelBaseManager, and hands
 * the same instance to every caller of getInstance.
 */
package com.dramerio.ulucuattendance.model;

import android.content.Context;

import com.dramerio.model.thridpart.base.module.ModelBaseManager;

public class CDramerioAttendanceManager extends ModelBaseManager {

    private static CDramerioAttendanceManager instance;

    private CDramerioAttendanceManager() {

    }

    /**
     * Checks for null both before and after taking the class lock, so concurrent first calls build
     * only one object and later calls skip the lock entirely.
     */
    public static CDramerioAttendanceManager getInstance() {
        if (instance == null) {
            synchronized (CDramerioAttendanceManager.class) {
                if (instance == null) {
                    instance = new CDramerioAttendanceManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context, String accountTag) {

    }

}
