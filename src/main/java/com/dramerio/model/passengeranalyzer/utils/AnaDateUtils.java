package com.dramerio.model.passengeranalyzer.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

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
        cal.clear();
        cal.set(year, month, day);
        return new SimpleDateFormat(format).format(cal.getTime());
    }

    /**
     * @param month 从 0 开始的月份
     */
    public static String getTimeByYM(int year, int month, String format) {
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
        while (cal.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            cal.add(Calendar.DATE, 1);
        }
        while (cal.get(Calendar.YEAR) == year) {
            String first = getFormatDate(cal.getTime());
            cal.add(Calendar.DATE, 6);
            String last = getFormatDate(cal.getTime());
            weeks.add(new String[]{first, last});
            cal.add(Calendar.DATE, 1);
        }
        return weeks;
    }
}
