/*
 * Converts Unix timestamps, given as decimal strings of seconds, to and from date text. It also
 * turns elapsed seconds into text made of day (天), hour (时), minute (分) and second (秒) parts.
 * Every method is static and no instance state is kept, so getInstance gives nothing beyond the
 * static calls. Date text uses SimpleDateFormat with the default locale and time zone, and a new
 * formatter is created on each call.
 */
package com.dramerio.model.figurewarming.utils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class InspectUtil {
	private static InspectUtil instance;

	public static final String DATE_FORMAT1 = "yyyy-MM-dd HH:mm";
	public static final String DATE_FORMAT2 = "yyyy-MM-dd HH:mm:ss";

	public static InspectUtil getInstance() {
		if (null == instance) {
			instance = new InspectUtil();
		}
		return instance;
	}

	/**
	 * Seconds are multiplied by 1000 because Date takes milliseconds; "60" becomes 60000 ms. Text
	 * that is not an integer makes Long.parseLong throw NumberFormatException.
	 */
	public static String getInspectTime(String timeStamp) {
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT1);
		return sdf.format(new Date(Long.parseLong(timeStamp) * 1000L));
	}

	public static String getInspectTimeDATE_FORMAT2(String timeStamp) {
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT2);
		return sdf.format(new Date(Long.parseLong(timeStamp) * 1000L));
	}

	/**
	 * If parsing fails, the stack trace is printed and d keeps the current time from new Date().
	 * The result is then the current Unix seconds, not an error. Integer division drops the
	 * milliseconds.
	 */
	public static String formatToUnix(String format, String date) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Date d = new Date();
		try {
			d = sdf.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return d.getTime() / 1000 + "";
	}

	/**
	 * Measures from startTime up to now. A start in the future gives a negative difference and
	 * returns "".
	 */
	public static String getTimeConsumingString(String startTime, Context context) {
		Calendar c = Calendar.getInstance();
		Long curr_time = c.getTimeInMillis();

		Long st_time = Long.parseLong(startTime) * 1000L;
		Long elapsed_time = curr_time - st_time;

		if (elapsed_time < 0) {
			return "";
		}

		// The long division drops partial seconds before the value becomes a double. For example,
		// 125900 ms gives 125 s, which formats as "已耗2分".
		return formatMinutes((double) (elapsed_time / 1000L));

	}

	/**
	 * Same as the method above, except that the end point is the timestamp argument instead of the
	 * current time.
	 */
	public static String getTimeConsumingString(String startTime, String timestamp) {
		Calendar c = Calendar.getInstance();
		Long st_time = Long.parseLong(startTime) * 1000L;
		Long end_time = Long.parseLong(timestamp) * 1000L;
		Long elapsed_time = end_time - st_time;

		if (elapsed_time < 0) {
			return "";
		}

		return formatMinutes((double) (elapsed_time / 1000L));
	}

	/**
	 * Splits seconds into whole days, hours and minutes, drops leftover seconds, and starts the
	 * text at the largest unit that is not zero. For example, 90061 gives days=1,
	 * hours=(90061-86400)/3600=1 and minutes=(3661-3600)/60=1, so "1天1时1分". 3599 gives "59分", and
	 * anything under 60 gives "0分". A null argument yields "1分钟". Every result is prefixed with
	 * "已耗". The "," flag adds grouping separators for counts of 1000 or more.
	 */
	public static String formatMinutes(Double second) {
		String string = "1分钟";

		if (second != null) {
			final int day = 24 * 60 * 60;
			final int hour = 60 * 60;
			final int min = 60;

			Double dnum = second;
			Integer days, hours, minutes;
			String format = "";
			Object[] args = null;

			days = (int) (dnum / day);
			hours = (int) ((dnum - days * day) / hour);
			minutes = (int) ((dnum - days * day - hours * hour) / min);

			if (days > 0) {
				format = "%1$,d天%2$,d时%3$,d分";
				args = new Object[] { days, hours, minutes };
			} else {
				if (hours > 0) {
					format = "%1$,d时%2$,d分";
					args = new Object[] { hours, minutes };
				} else {
					format = "%1$,d分";
					args = new Object[] { minutes };
				}
			}
			string = String.format(format, args);

		}
		string = "已耗" + string;
		return string;
	}

	/**
	 * Double.valueOf accepts fractions such as "90.5", and the int casts truncate them.
	 * Non-numeric text throws NumberFormatException, and null returns "0秒". For example, 3725
	 * gives hours=1, minutes=2 and seconds=5, so "1时2分5秒". Once days is above zero, all four units
	 * are shown even when some are zero.
	 */
	public static String formatSecond(String second) {
		String string = "0秒";
		final int day = 24 * 60 * 60;
		final int hour = 60 * 60;
		final int min = 60;

		if (second != null) {
			Double dnum = Double.valueOf(second);
			Integer days, hours, minutes, seconds;
			String format = "";
			Object[] args = null;

			days = (int) (dnum / (day));
			hours = (int) ((dnum - days * day) / hour);
			minutes = (int) ((dnum - days * day - hours * hour) / min);

			seconds = (int) (dnum - days * 24 * 60 * 60 - minutes * 60 - hours * 60 * 60);
			if (days > 0) {
				format = "%1$,d天%2$,d时%3$,d分%4$,d秒";
				args = new Object[] { days, hours, minutes, seconds };
			} else {
				if (hours > 0) {
					format = "%1$,d时%2$,d分%3$,d秒";
					args = new Object[] { hours, minutes, seconds };
				} else {
					if (minutes > 0) {
						format = "%1$,d分%2$,d秒";
						args = new Object[] { minutes, seconds };
					} else {
						format = "%1$,d秒";
						args = new Object[] { seconds };
					}

				}

			}
			string = String.format(format, args);
		}
		return string;
	}

}
