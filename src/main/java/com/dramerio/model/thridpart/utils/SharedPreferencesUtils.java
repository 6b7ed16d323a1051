/*
 * Stores single values in private SharedPreferences files and reads them back, picking the typed
 * accessor from the runtime class of the value or of the default. The short forms use the main
 * file. Hot-area device flags and pan-tilt step sizes each live in their own file, keyed by device
 * id and channel id joined with an underscore. A value has to be read back with a default of the
 * same type it was saved with.
 */
package com.dramerio.model.thridpart.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按值的类型存取 SharedPreferences; 另存热区设备和云台步长
 */
public class SharedPreferencesUtils {
    private static final String FILE_NAME = "dramerio_sharedpreference";
    private static final String FILE_HOT_DEVICE = "dramerio_sharedpreference_hotdevice";
    private static final String FILE_BC_SET = "dramerio_sharedpreference_bcset";
    private static final int DEFAULT_BC_STEP = 5;

    public static void saveData(Context context, String key, Object data) {
        saveData(context, FILE_NAME, key, data);
    }

    public static Object getData(Context context, String key, Object defValue) {
        return getData(context, FILE_NAME, key, defValue);
    }

    /**
     * Integer, Boolean, Float and Long go to their typed puts. Any other value, including a
     * Double, is stored as its toString, and null stores a null string.
     */
    public static void saveData(Context context, String fileName, String key, Object data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        if (data instanceof Integer) {
            editor.putInt(key, (Integer) data);
        } else if (data instanceof Boolean) {
            editor.putBoolean(key, (Boolean) data);
        } else if (data instanceof Float) {
            editor.putFloat(key, (Float) data);
        } else if (data instanceof Long) {
            editor.putLong(key, (Long) data);
        } else {
            editor.putString(key, data == null ? null : data.toString());
        }
        // apply updates memory at once and writes to disk in the background, so an immediate read
        // already sees the new value.
        editor.apply();
    }

    /**
     * The default's class chooses the getter; reading a key saved as a string with an Integer
     * default makes SharedPreferences throw ClassCastException.
     */
    public static Object getData(Context context, String fileName, String key, Object defValue) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Float) {
            return sp.getFloat(key, (Float) defValue);
        } else if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        }
        // Any other default, including null, reads the key as a string; a non-string default is
        // passed as its toString.
        return sp.getString(key, defValue == null ? null : defValue.toString());
    }

    private static String deviceKey(String deviceAutoId, String channelId) {
        // For example, device "12" and channel "3" give the key "12_3".
        return deviceAutoId + "_" + channelId;
    }

    /** 记下带热区的设备通道 */
    public static void saveHotDevice(Context context, String deviceAutoId, String channelId) {
        saveData(context, FILE_HOT_DEVICE, deviceKey(deviceAutoId, channelId), true);
    }

    public static boolean isHotDevice(Context context, String deviceAutoId, String channelId) {
        // The Boolean default selects getBoolean, so the result is always a Boolean, and a channel
        // that was never marked reads false.
        return (Boolean) getData(context, FILE_HOT_DEVICE, deviceKey(deviceAutoId, channelId), false);
    }

    /** 云台每次转动的步长, 按设备通道保存 */
    public static void saveBcSet(Context context, int step, String deviceAutoId, String channelId) {
        saveData(context, FILE_BC_SET, deviceKey(deviceAutoId, channelId), step);
    }

    public static int getBcSet(Context context, String deviceAutoId, String channelId) {
        // A channel with no saved step reads the default of 5.
        return (Integer) getData(context, FILE_BC_SET, deviceKey(deviceAutoId, channelId), DEFAULT_BC_STEP);
    }
}
