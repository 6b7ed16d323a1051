/*
 * Debounces clicks with one process-wide timestamp shared by every caller, so a click on any view
 * less than a second after the last accepted one counts as fast.
 */
package com.dramerio.model.thridpart.utils;

/**
 * 防止连续点击: 距上次点击不足 1 秒为快速点击
 */
public class DoubleClickUtil {
    private static final long MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;

    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < MIN_CLICK_DELAY_TIME;
        // Only accepted clicks move the timestamp, so repeated fast taps do not stretch the
        // window.
        if (!fast) {
            lastClickTime = now;
        }
        return fast;
    }
}
