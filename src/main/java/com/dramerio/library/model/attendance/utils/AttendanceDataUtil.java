/*
 * Builds start and end windows in the device's default time zone. It zeroes a Calendar to
 * midnight, shifts it by day or month, and converts both ends to whole epoch seconds through
 * range. The current-time end is read from a second Calendar.getInstance call.
 */
package com.dramerio.library.model.attendance.utils;

import java.util.Calendar;
import java.util.HashMap;

/**
 * 考勤记录的查询时段，以秒为单位的时间戳放在 "startTime"、"endTime" 下
 */
public class AttendanceDataUtil {

    /**
     * 最近 7 天：6 天前的 0 点到现在
     */
    public static HashMap<String, String> getSevenDay() {
        Calendar start = dayStart(Calendar.getInstance());
        // Example: on the 10th the start is the 4th at 00:00, which gives seven calendar days
        // including today.
        start.add(Calendar.DAY_OF_MONTH, -6);
        return range(start, Calendar.getInstance());
    }

    /**
     * 本月：1 日 0 点到现在
     */
    public static HashMap<String, String> getMonthTimestamp() {
        Calendar start = dayStart(Calendar.getInstance());
        // Runs after the time is zeroed, so the start is day 1 at 00:00.
        start.set(Calendar.DAY_OF_MONTH, 1);
        return range(start, Calendar.getInstance());
    }

    /**
     * 上月：上月 1 日 0 点到本月 1 日 0 点前 1 秒
     */
    public static HashMap<String, String> getMonthLastTimestamp() {
        Calendar end = dayStart(Calendar.getInstance());
        end.set(Calendar.DAY_OF_MONTH, 1);
        // Cloned before the shifts so that start and end move independently.
        Calendar start = (Calendar) end.clone();
        // Example: in March, end begins at 1 March 00:00, start becomes 1 February 00:00, and end
        // becomes the last day of February at 23:59:59.
        start.add(Calendar.MONTH, -1);
        end.add(Calendar.SECOND, -1);
        return range(start, end);
    }

    /**
     * 时段包含的天数（不足一天按一天计）
     */
    public static int daysBetween(String startTime, String endTime) {
        // Example: from 0 to 604799 seconds is 6 whole days, giving 7, and equal ends give 1.
        // Non-numeric input throws NumberFormatException.
        long seconds = Long.parseLong(endTime) - Long.parseLong(startTime);
        // Counts in fixed 86400-second days.
        return (int) (seconds / (24 * 3600)) + 1;
    }

    private static Calendar dayStart(Calendar c) {
        // Mutates the given Calendar and returns that same instance.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private static HashMap<String, String> range(Calendar start, Calendar end) {
        HashMap<String, String> time = new HashMap<String, String>();
        // Integer division drops the milliseconds.
        time.put("startTime", String.valueOf(start.getTimeInMillis() / 1000));
        time.put("endTime", String.valueOf(end.getTimeInMillis() / 1000));
        return time;
    }
}
