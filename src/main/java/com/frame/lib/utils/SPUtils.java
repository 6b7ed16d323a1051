/*
 * Wraps one private SharedPreferences file in static getters and setters. mPreferences stays null
 * until initCon runs, so any earlier call throws NullPointerException.
 */
package com.frame.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用级键值存储, 在 Application 里 initCon 之后使用
 */
public class SPUtils {
    private static final String FILE_NAME = "frame_sp";
    private static SharedPreferences mPreferences;

    public static void initCon(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveStringValue(String key, String value) {
        // apply persists in the background and returns at once; reads in this process see the new
        // value immediately.
        mPreferences.edit().putString(key, value).apply();
    }

    public static String getStringValue(String key) {
        return mPreferences.getString(key, "");
    }

    public static void saveIntValue(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public static int getIntValue(String key) {
        return mPreferences.getInt(key, 0);
    }

    public static void saveBooleanValue(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }
}
