/*
 * Date helpers for the traffic screens, built on Calendar and SimpleDateFormat with the default
 * locale and time zone. Some helpers convert between patterns or build display strings. The
 * *Timestamp methods each return a map whose startTime and endTime are yyyy-MM-dd strings for
 * today, this week, this month or this year, all built through the private range helper. Methods
 * that take a month expect Calendar's 0-based value, and each call creates new formatter objects
 * instead of sharing one.
 */
package com.dramerio.model.passengeranalyzer.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 客流分析用到的日期换算；界面上的日期格式为 yyyy年MM月dd日
 */
public class AnaDateUtils {
    private static final String FORMAT_DAY = "yyyy年MM月dd日";

    /**
     * 把 time 从 from 格式换成 to 格式，解析不了时原样返回
     */
    public static String changeTime(String time, String from, String to) {
        try {
            // Parses with the from pattern and formats with the to pattern. Text the from pattern
            // cannot parse comes back unchanged, so callers cannot tell a failed conversion from
            // an input already in the target form.
            return new SimpleDateFormat(to).format(new SimpleDateFormat(from).parse(time));
        } catch (ParseException e) {
            return time;
        }
    }

    /**
     * @param month 从 0 开始的月份
     */
    public static String getTimeByYMD(int year, int month, int day, String format) {
        Calendar cal = Calendar.getInstance();
        // clear drops the current time of day, so the result is midnight of the given day and only
        // year, month and day matter.
        cal.clear();
        // Calendar is lenient by default, so out-of-range values roll over: month 12 becomes
        // January of the next year.
        cal.set(year, month, day);
        return new SimpleDateFormat(format).format(cal.getTime());
    }

    /**
     * @param month 从 0 开始的月份
     */
    public static String getTimeByYM(int year, int month, String format) {
        // The day is fixed at 1, so this formats the first of the month.
        return getTimeByYMD(year, month, 1, format);
    }

    public static String getTimeByY(int year, String format) {
        return getTimeByYMD(year, Calendar.JANUARY, 1, format);
    }

    public static String getFormatDate(Date date) {
        return new SimpleDateFormat(FORMAT_DAY).format(date);
    }

    /**
     * 一年中的各周（周一至周日），每项为 {第一天, 最后一天}；第一周从该年第一个周一开始
     */
    public static List<String[]> getWeeksByYear(int year) {
        List<String[]> weeks = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, Calendar.JANUARY, 1);
        // Skips forward to the year's first Monday. If January 1 is a Thursday, it moves four
        // days, and the days before that Monday belong to no week in the list.
        while (cal.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            cal.add(Calendar.DATE, 1);
        }
        // Only a week's first day must fall in the year, so the last week can end in January of
        // the next year. A year yields 52 or 53 entries, one per Monday in it.
        while (cal.get(Calendar.YEAR) == year) {
            String first = getFormatDate(cal.getTime());
            // Adding 6 reaches that week's Sunday; the later add of 1 moves to the next Monday for
            // the next pass.
            cal.add(Calendar.DATE, 6);
            String last = getFormatDate(cal.getTime());
            weeks.add(new String[]{first, last});
            cal.add(Calendar.DATE, 1);
        }
        return weeks;
    }

    private static final String FORMAT_YMD = "yyyy-MM-dd";

    public static String createDateToYMD(Date date) {
        return new SimpleDateFormat(FORMAT_YMD).format(date);
    }

    private static HashMap<String, String> range(Calendar start, Calendar end) {
        HashMap<String, String> map = new HashMap<>();
        map.put("startTime", createDateToYMD(start.getTime()));
        map.put("endTime", createDateToYMD(end.getTime()));
        return map;
    }

    /** 今天：startTime、endTime 为 yyyy-MM-dd */
    public static HashMap<String, String> getDayTimestamp() {
        // Each end uses its own Calendar set to now, so start and end give the same date.
        return range(Calendar.getInstance(), Calendar.getInstance());
    }

    /** 本周，周一至周日 */
    public static HashMap<String, String> getWeekTimestamp() {
        Calendar start = Calendar.getInstance();
        // With Monday as the first day, setting DAY_OF_WEEK to Monday resolves inside the
        // Monday-to-Sunday week, so on a Sunday the start moves back six days rather than forward
        // one.
        start.setFirstDayOfWeek(Calendar.MONDAY);
        start.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        // Cloned so end starts from the same Monday; six days later is that week's Sunday.
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.DATE, 6);
        return range(start, end);
    }

    /** 本月，一日至月末 */
    public static HashMap<String, String> getMonthTimestamp() {
        Calendar start = Calendar.getInstance();
        // Only the day changes, so start keeps the current time; range formats dates only, so the
        // time does not show.
        start.set(Calendar.DAY_OF_MONTH, 1);
        Calendar end = Calendar.getInstance();
        // getLastDayOfMonth uses the actual length of the month, so February ends on the 29th in a
        // leap year.
        end.setTime(getLastDayOfMonth(start.getTime()));
        return range(start, end);
    }

    /** 今年，1月1日至12月31日 */
    public static HashMap<String, String> getYearTimestamp() {
        Calendar start = Calendar.getInstance();
        // Day 1 of the current year; end comes from getYearLast for the same year.
        start.set(Calendar.DAY_OF_YEAR, 1);
        Calendar end = Calendar.getInstance();
        end.setTime(getYearLast(start.get(Calendar.YEAR)));
        return range(start, end);
    }

    /** 两个 yyyy-MM-dd 日期相差的天数，解析不了时为 0 */
    public static int daysBetween(String start, String end) {
        try {
            SimpleDateFormat f = new SimpleDateFormat(FORMAT_YMD);
            // Subtracts the parsed instants and truncates to whole days. An end one week after
            // start gives 7, and an end before start gives a negative count. Null input makes
            // parse throw NullPointerException, which is caught here and also gives 0.
            return (int) TimeUnit.MILLISECONDS.toDays(f.parse(end).getTime() - f.parse(start).getTime());
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * @param month 从 0 开始的月份
     */
    public static int getMonthDays(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month, 1);
        // getActualMaximum gives 28 to 31 for the month; month 1, February, gives 29 in a leap
        // year.
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static Date getLastDayOfMonth(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Keeps the time of day of the given date and moves only the day to the month's last.
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        return cal.getTime();
    }

    public static int getYear(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.YEAR);
    }

    /** 该年的 12 月 31 日 */
    public static Date getYearLast(int year) {
        Calendar cal = Calendar.getInstance();
        // clear leaves midnight, so the result is the start of December 31, not its end.
        cal.clear();
        cal.set(year, Calendar.DECEMBER, 31);
        return cal.getTime();
    }
}
