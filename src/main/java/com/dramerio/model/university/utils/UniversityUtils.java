/*
 * Holds the device serial and id strings, plus a flag for whether the serial was set, in one
 * lazily created in-memory instance with no persistence, and formats counts for display.
 */
package com.dramerio.model.university.utils;

import android.content.Context;

import com.dramerio.model.university.R;

public class UniversityUtils {
    private static UniversityUtils instance;

    private UniversityUtils() {

    }

    public static UniversityUtils getInstance() {
        if (instance == null) {
            instance = new UniversityUtils();
        }
        return instance;
    }

    private String device_sn;
    private String device_auto_id;

    private boolean isSetSn = false;

    public boolean isSetSn() {
        return isSetSn;
    }

    public void setSetSn(boolean setSn) {
        isSetSn = setSn;
    }

    public void setDevice_sn(String device_sn) {
        this.device_sn = device_sn;
    }

    public void setDevice_auto_id(String device_auto_id) {
        this.device_auto_id = device_auto_id;
    }

    public String getDevice_sn() {
        return device_sn;
    }

    public String getDevice_auto_id() {
        return device_auto_id;
    }

    /**
     * 当数字大于9999时返回university_string_large_number字符串，否则返回数字本身
     */
    public static String getCorrectNum(Context mContext, int num) {
        // Example: 9999 returns "9999" while 10000 returns the university_string_large_number
        // text; negative numbers are returned as plain digits.
        return num > 9999 ? mContext.getString(R.string.university_string_large_number) : ("" + num);
    }

}
