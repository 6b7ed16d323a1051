/*
 * Converts between epoch-second strings and formatted date text, and renders durations as Chinese
 * day, hour, minute and second text. Time inputs are strings of whole seconds, multiplied by 1000
 * to build a Date. The two elapsed-time methods subtract a start time from now or from a deal time
 * and pass whole seconds to formatMinutes.
 */
package com.dramerio.model.inspect.utils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class InspectUtil {
    public static final String DATE_FORMAT1 = "yyyy-MM-dd HH:mm";
    public static final String DATE_FORMAT2 = "yyyy-MM-dd HH:mm:ss";
    private static InspectUtil instance;

    public static InspectUtil getInstance() {
        if (instance == null)
            instance = new InspectUtil();
        return instance;
    }

    /**
     * Uses the default locale and time zone; a non-numeric time throws NumberFormatException.
     */
    public static String getInspectTime(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT1);
        return sdf.format(new Date(Long.parseLong(time) * 1000));
    }

    public static String getInspectTimeDATE_FORMAT2(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT2);
        return sdf.format(new Date(Long.parseLong(time) * 1000));
    }

    /**
     * If parsing fails, the stack trace is printed and the Date made just before is kept, so the
     * current time is returned; milliseconds are cut to whole seconds by integer division.
     */
    public static String formatToUnix(String format, String inputTime) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date d = new Date();
        try {
            d = sdf.parse(inputTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d.getTime() / 1000 + "";
    }

    public static String getTimeConsumingString(String startTime, Context context) {
        //当前系统时间
        Calendar cal = Calendar.getInstance();
        Long cur = cal.getTimeInMillis();

        //开始时间
        Long old = Long.parseLong(startTime) * 1000;

        Long re = cur - old;
        // A start time later than now gives an empty string rather than a negative duration.
        if (re < 0) return "";
        // re / 1000 is long division, so partial seconds are dropped before the value becomes a
        // double.
        return formatMinutes((double) (re / 1000));
    }

    public static String getTimeConsumingString(String startTime, String dealTime) {
        Calendar.getInstance();

        //开始时间
        Long old = Long.parseLong(startTime) * 1000;
        //处理时间
        Long deal = Long.parseLong(dealTime) * 1000;
        Long re = deal - old;
        if (re < 0) return "";
        return formatMinutes((double) (re / 1000));
    }

    /**
     * Only whole minutes are shown and leftover seconds are dropped, e.g. 90061 seconds is 1 day,
     * 1 hour and 1 minute, giving "已耗1天1时1分", while 59 seconds gives "已耗0分"; null gives "已耗1分钟".
     * The %,d flag adds grouping separators from 1000 upward.
     */
    public static String formatMinutes(Double second) {
        String html = "1分钟";
        int daySeconds = 24 * 60 * 60;
        int hourSeconds = 60 * 60;
        int minuteSeconds = 60;
        if (second != null) {
            Integer day = (int) (second / daySeconds);
            Integer hours = (int) ((second - day * daySeconds) / hourSeconds);
            Integer minutes = (int) ((second - day * daySeconds - hours
                    * hourSeconds) / minuteSeconds);
            if (day.intValue() > 0) {
                html = String.format("%1$,d天%2$,d时%3$,d分", day, hours, minutes);
            } else if (hours.intValue() > 0) {
                html = String.format("%1$,d时%2$,d分", hours, minutes);
            } else {
                html = String.format("%1$,d分", minutes);
            }
        }

        return "已耗"+html;
    }

    /**
     * Works like formatMinutes but keeps the seconds and adds no prefix, e.g. "3725" is 1 hour, 2
     * minutes and 5 seconds, giving "1时2分5秒"; null gives "0秒", and non-numeric text throws
     * NumberFormatException.
     */
    public static String formatSecond(String time) {
        String html = "0秒";
        int daySeconds = 24 * 60 * 60;
        int hourSeconds = 60 * 60;
        int minuteSeconds = 60;
        if (time != null) {
            Double second = Double.valueOf(time);
            Integer day = (int) (second / daySeconds);
            Integer hours = (int) ((second - day * daySeconds) / hourSeconds);
            Integer minutes = (int) ((second - day * daySeconds - hours
                    * hourSeconds) / minuteSeconds);
            Integer seconds = (int) (second - day.intValue() * 24 * 60 * 60 - minutes.intValue() * 60 - hours.intValue() * 60 * 60);
            if (day.intValue() > 0) {
                html = String.format("%1$,d天%2$,d时%3$,d分%4$,d秒", day, hours, minutes, seconds);
            } else if (hours.intValue() > 0) {
                html = String.format("%1$,d时%2$,d分%3$,d秒", hours, minutes, seconds);
            } else if (minutes.intValue() > 0) {
                html = String.format("%1$,d分%2$,d秒", minutes, seconds);
            } else {
                html = String.format("%1$,d秒", seconds);
            }
        }

        return html;
    }
}
