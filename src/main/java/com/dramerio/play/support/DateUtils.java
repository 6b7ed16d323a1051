/*
 * Static helpers that convert between epoch milliseconds, epoch seconds, Calendar objects and
 * formatted date strings, all in the default time zone except createTime, which formats in GMT.
 * Several methods cut a time down to local midnight by formatting with "yyyy-MM-dd" and parsing
 * back. UTC2Hms gives milliseconds since local midnight, so mergeDateTime can add the two to
 * rebuild an instant. Parse failures are printed and reported as 0, and every call builds its own
 * SimpleDateFormat.
 */
package com.dramerio.play.support;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public class DateUtils {
    private static String TAG = "__DateUtils";

    /**
     * One day in milliseconds: 86,400,000.
     */
    private static final long MILLISECONDS_24 = (1000 * 60 * 60 * 24); // 一天

    private DateUtils() {

    }

    private static DateUtils instance;

    /**
     * Lazily creates the single instance, which is needed only to call the non-static
     * convertoDateYMD.
     */
    public static DateUtils getInstance() {
        if (instance == null) {
            instance = new DateUtils();
        }
        return instance;
    }

    public static String createDate(long milliseconds) {
        return createDate(milliseconds, 0);
    }

    public static String createDate(long milliseconds, int days) {
        SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); // 24 小时制
        // days * MILLISECONDS_24 is long arithmetic because the constant is long; days = 1 gives
        // the same wall-clock time one day earlier, apart from daylight-saving shifts.
        return sdf.format(new Date(milliseconds - (days * MILLISECONDS_24)));
    }

    public static String createTime(long milliseconds) {
        // Only hours to seconds are printed, so 90,000,000 ms (25 hours) wraps to "01:00:00".
        SimpleDateFormat sdf= new SimpleDateFormat("HH:mm:ss"); // 24 小时制
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        // Formatting in GMT lets a duration in ms format as clock time in any default zone. For
        // example, 3,600,000 gives "01:00:00".
        return sdf.format(new Date(milliseconds));
    }

    public static String createTimeStr() {
        // Fourteen digits with no separators, so such strings sort in time order.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss"); // 24 小时制
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    public long convertoDateYMD(String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date d = null;
        try {
            d = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A string that does not parse yields 0 instead of an exception.
        if (d != null) {
            return d.getTime();
        } else {
            return 0;
        }
    }

    public static long convertoDate(String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = null;
        try {
            d = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (d != null) {
            return d.getTime();
        } else {
            return 0;
        }
    }

    public static long getDay(long daysec) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Formatting keeps only the local date, and parsing it back gives that day's local
        // midnight, so 14:30 on any day returns 00:00 of the same day.
        String dateStr = sdf.format(daysec);
        Date d = null;
        try {
            d = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (d != null) {
            return d.getTime();
        } else {
            return 0;
        }
    }

    public static long formatDateToSeconds(int howManyDaysBefore) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The result is milliseconds, not seconds: local midnight of the day howManyDaysBefore
        // days before now, so 0 gives today's midnight and 1 gives yesterday's.
        String dateStr = sdf.format(new Date(System.currentTimeMillis() - ((long) howManyDaysBefore * MILLISECONDS_24)));
        Date d = null;
        try {
            d = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (d != null) {
            return d.getTime();
        } else {
            return 0;
        }
    }

    public static long UTC2Hms(int utc_time) {
        Calendar calendar = Calendar.getInstance();
        // Appending "000" to the decimal text multiplies the seconds by 1000, so 3600 becomes
        // 3,600,000 ms; the long overload expects milliseconds already.
        calendar.setTimeInMillis(new Long(utc_time + "000"));
        return UTC2Hms(calendar);
    }

    public static long UTC2Hms(long utc_time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(new Long("" + utc_time));
        return UTC2Hms(calendar);
    }

    public static long UTC2Hms(Calendar calendar) {
        // Milliseconds since local midnight of the calendar's instant: 01:02:03.004 gives
        // 3,723,004. The int products stay below 86,400,000, well inside int range.
        return calendar.get(Calendar.HOUR_OF_DAY) * 3600 * 1000 + calendar.get(Calendar.MINUTE) * 60 * 1000 + calendar.get(Calendar.SECOND) * 1000 + calendar.get(Calendar.MILLISECOND);
    }

    public static String UTC2TimeString(int utc_time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(new Long(utc_time + "000"));
        return UTC2TimeString(calendar);
    }

    public static String UTC2TimeString(long utc_time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(new Long(utc_time));
        return UTC2TimeString(calendar);
    }

    public static String UTC2TimeString(Calendar calendar) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(calendar.getTimeInMillis());
    }

    public static Calendar mergeDateTime(long day, long time) {
        // Expects day to be a local midnight, as from getDay, and time to be an offset, as from
        // UTC2Hms; midnight plus 3,723,004 is 01:02:03.004 that day.
        return getCalendarByMillisecond(day + time);
    }

    public static Calendar getCalendarByMillisecond(long utc_time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(utc_time);
        return calendar;
    }

    public static Calendar getNow() {
        return Calendar.getInstance();
    }

    public static Calendar getZeroClock() {
        return getZeroClock(getNow());
    }

    /**
     * Only the date fields are copied. MILLISECOND is cleared too, so the result is exactly
     * midnight.
     */
    public static Calendar getZeroClock(Calendar calendar) {
        Calendar zeroClock = getNow();
        zeroClock.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        zeroClock.set(Calendar.MILLISECOND, 0);
        return zeroClock;
    }

    public static boolean equalSameDay(int first_utc_time, int second_utc_time) {
        boolean result = true;
        Calendar early_time = Calendar.getInstance();
        early_time.setTimeInMillis(new Long(first_utc_time + "000"));
        Calendar later_time = Calendar.getInstance();
        later_time.setTimeInMillis(new Long(second_utc_time + "000"));
        // Two instants count as the same day only when year, month and day of month all match in
        // the default zone, so 23:59 and 00:01 of the next day differ though they are two minutes
        // apart.
        if ((early_time.get(Calendar.YEAR) != later_time.get(Calendar.YEAR))
                || (early_time.get(Calendar.MONTH) != later_time.get(Calendar.MONTH))
                || (early_time.get(Calendar.DAY_OF_MONTH) != later_time.get(Calendar.DAY_OF_MONTH))) {
            L.i("_fanlin", "not the same day");
            result = false;
        }
        return result;
    }

    public static boolean equalSameDay(long first_utc_millisecond, long second_utc_millisecond) {
        boolean result = true;
        Calendar early_time = Calendar.getInstance();
        early_time.setTimeInMillis(new Long("" + first_utc_millisecond));
        Calendar later_time = Calendar.getInstance();
        later_time.setTimeInMillis(new Long("" + second_utc_millisecond));
        if ((early_time.get(Calendar.YEAR) != later_time.get(Calendar.YEAR))
                || (early_time.get(Calendar.MONTH) != later_time.get(Calendar.MONTH))
                || (early_time.get(Calendar.DAY_OF_MONTH) != later_time.get(Calendar.DAY_OF_MONTH))) {
            L.i("_fanlin", "not the same day");
            result = false;
        }
        return result;
    }
}
