/*
 * Date helpers built on SimpleDateFormat and Calendar, all static and stateless, each creating its
 * own formatter per call. Parsing helpers return null (or 0) on a ParseException instead of
 * throwing, and the month and day helpers all shift the current Calendar and then format it
 * through getFormatDate as yyyy-MM-dd.
 */
package com.dramerio.model.membermanage.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateMMUtils {
	/**
	 * All methods are static, so this lazily created instance holds no state.
	 */
	private static DateMMUtils instance;

	public static DateMMUtils getInstance() {
		if(instance == null) {
			instance = new DateMMUtils();
		}
		return instance;
	}
	
	public static final String DATE_FORMAT4 = "yyyy-MM-dd";

	public static final String DATE_FORMAT5 = "yyyy-MM-dd HH:mm:ss";
	
	/**
	 * Parses with beforeFormat, then reformats with afterFormat, e.g. "yyyy-MM-dd HH:mm:ss" to
	 * "yyyy-MM-dd" drops the time; returns null when parsing fails.
	 */
	public static String changeTime(String strDate, String beforeFormat, String afterFormat) {
		SimpleDateFormat sdf = new SimpleDateFormat(beforeFormat);
		try {
			Date beforeDate = sdf.parse(strDate);
			if (beforeDate != null) {
				SimpleDateFormat sdf2 = new SimpleDateFormat(afterFormat);
				return sdf2.format(beforeDate);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static Date getDateFromString(String strDate, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		try {
			Date beforeDate = sdf.parse(strDate);
			if (beforeDate != null) {
				return beforeDate;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Whole years between the given date and now; a parse failure returns 0, the same as any gap
	 * under a year.
	 */
	public static int getBetweenTime(String strDate, String format) {
		try {
			Date d1 = getDateFromString(strDate, format);
			Date d2 = new Date();
			if (d1 != null) {
				// Milliseconds are divided by 86,400,000 to get days, then by 365 with integer
				// division, e.g. 800 days gives 2; Math.abs makes future dates positive too.
				long d = (d2.getTime() - d1.getTime()) / (1000 * 60 * 60 * 24) / 365;
				return Math.abs((int) d);// 计算相差多少年
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	// 根据指定的格式，将Date类型格式化成String类型
	public static String getFormatDate(Date time, String format) {
		SimpleDateFormat dtFormat = new SimpleDateFormat(format);
		return dtFormat.format(time);
	}

	public static String getCurrentDay() {
		SimpleDateFormat dtFormat = new SimpleDateFormat(DATE_FORMAT4);
		return dtFormat.format(new Date());
	}

	// 取得当前月第一天
	public static String getFirstDayOfMonth() {
		Calendar calendar = Calendar.getInstance();
		// Only the day becomes 1; the time of day stays, but only the date part is formatted.
		calendar.set(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), 1);
		Date firstDayOfMonth = calendar.getTime();

		return getFormatDate(firstDayOfMonth, DATE_FORMAT4);
	}

	// 取得上个月第一天
	public static String getFirstDayOfLastMonth() {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MONTH, -1);

		calendar.set(Calendar.DAY_OF_MONTH, 1);
		Date firstDayOfMonth = calendar.getTime();

		return getFormatDate(firstDayOfMonth, DATE_FORMAT4);
	}

	// 取得下个月第一天
	public static String getFirstDayOfNextMonth() {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MONTH, 1);

		calendar.set(Calendar.DAY_OF_MONTH, 1);
		Date firstDayOfMonth = calendar.getTime();
		
		return getFormatDate(firstDayOfMonth, DATE_FORMAT4);
	}
	
	// 取得距今count天的日期
	public static String getTheDay(int count) {
		Calendar calendar = Calendar.getInstance();
		// A negative count moves back, e.g. -7 gives the date a week ago; Calendar rolls across
		// month and year ends.
		calendar.add(Calendar.DATE, count);
		Date dayStart = calendar.getTime();

		return getFormatDate(dayStart, DATE_FORMAT4);
	}

	// 取得距今count个月的日期
	public static String getTheDayByMonth(int count) {
		Calendar calendar = Calendar.getInstance();
		// Calendar clamps the day to the target month's length, so from the 31st one month ahead
		// can land on the 30th.
		calendar.add(Calendar.MONTH, count);
		Date dayStart = calendar.getTime();
		return getFormatDate(dayStart, DATE_FORMAT4);
	}

}
