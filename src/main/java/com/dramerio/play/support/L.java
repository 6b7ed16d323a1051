/*
 * Log wrappers for the player SDK. mDebug gates verbose, debug, info and warning output, while e
 * always logs. The three-argument overloads add a per-call switch before delegating to the
 * two-argument form, so both switches must be on for a message to appear.
 */
package com.dramerio.play.support;

import android.util.Log;

/**
 * 播放器 SDK 日志。三个参数的重载只在 open 为 true 时输出，
 * 高频回调日志用 MiniLog 作开关（默认关闭）。
 */
public class L {
    private static final String TAG = "_playsdk";
    /**
     * Public and mutable, so any caller can silence the gated levels at runtime.
     */
    public static boolean mDebug = true;
    public static boolean MiniLog = false;

    public static void v(String tag, String msg) {
        if (mDebug) Log.v(tag, msg);
    }

    public static void v(String tag, String msg, boolean open) {
        if (open) v(tag, msg);
    }

    /**
     * Uses the SDK's fixed tag.
     */
    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (mDebug) Log.d(tag, msg);
    }

    public static void d(String tag, String msg, boolean open) {
        if (open) d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (mDebug) Log.i(tag, msg);
    }

    public static void i(String tag, String msg, boolean open) {
        if (open) i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (mDebug) Log.w(tag, msg);
    }

    /**
     * Not gated by mDebug, so errors are logged even when debug output is off.
     */
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
