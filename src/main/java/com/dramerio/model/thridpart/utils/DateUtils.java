/*
 * Turns timestamps into date and time strings and back, using SimpleDateFormat patterns in the
 * default time zone and locale. It also works out local day, week and month boundaries, and the
 * gap between two times in hours or days. Each method builds its own formatter for the call, so no
 * formatter is shared between calls. Most "start of day" methods format a timestamp with a
 * date-only pattern and parse that text back, which drops the time of day and leaves local
 * midnight. Most parse failures are caught and become 0, null, an empty string or the input text;
 * some exceptions reach the caller.
 */
package com.dramerio.model.thridpart.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.frame.lib.log.L;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Random;

@SuppressLint("SimpleDateFormat")
public class DateUtils {

    /**
     * The one shared object, created by the first getInstance call; the class keeps no other
     * per-object state, so every instance method depends only on its arguments and the clock.
     */
    private static DateUtils instance ;
    public static  final String DATE_FORMAT1 = "yyyy-MM-dd";
    public static  final String DATE_FORMAT2 = "MM-dd";
    public static  final String DATE_FORMAT3 = "yyyy-MM-dd HH:mm:ss";
    public static  final String DATE_FORMAT4 = "HH:mm";
    /**
     * 24 × 60 × 60 × 1000; the day-offset methods subtract whole multiples of it, which moves by
     * fixed 24-hour spans rather than by calendar days.
     */
    public static final long MILLISECONDS_24 = 86400000l;
    /**
     * 8 × 60 × 60 × 1000, eight hours in milliseconds; only createTime reads it.
     */
    private static final  long MILLISECONDS_08 = 28800000L;

    /**
     * Private, so instance methods are reached through getInstance; the static methods need no
     * instance.
     */
    private DateUtils(){}

    /**
     * Returns the shared instance, building it on the first call.
     */
    public static DateUtils getInstance(){
        if( instance == null ){
            instance = new DateUtils();
        }
        return instance ;
    }

    public String createDate(){
        return createDate(System.currentTimeMillis(),0);
    }

    public String createDate( long milliseconds )
    {
        return  createDate( milliseconds , 0 );
    }
    /**
     * The day count is subtracted, so positive values reach into the past: createDate(1) gives
     * yesterday at the current clock time.
     */
    public String createDate( int days )
    {
        return  createDate( System.currentTimeMillis() , days );
    }
    /**
     * Example: milliseconds 1,000,000,000,000 and days 2 format 1,000,000,000,000 − 172,800,000 =
     * 999,827,200,000.
     */
    public String createDate( long milliseconds , int days )
    {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT3);
        return simpleDateFormat.format(new Date(milliseconds - days * MILLISECONDS_24));
    }

    /**
     * Unlike createDateToYMDHMS(String), the text is read as seconds and multiplied by 1000. Any
     * failure to parse it, null included, is swallowed and the current time is formatted instead,
     * e.g. "1700000000" becomes 1,700,000,000,000 ms.
     */
    public String createDate( String milliseconds )
    {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT3);
        long seconds = System.currentTimeMillis();
        try{
            seconds = Long.parseLong(milliseconds)*1000;
        }catch (Exception e){
        }
        return simpleDateFormat.format(new Date(seconds));
    }


    /**
     * Month and day only, for the day that lies days before now.
     */
    public String createDateByDays( int days ){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat( DATE_FORMAT2);
        return simpleDateFormat.format(new Date( System.currentTimeMillis() - days * MILLISECONDS_24));
    }

    /**
     * Fills count + 1 labels oldest first: result[i] lies count − i days back, so the last entry
     * is today; count 2 gives two days ago, yesterday, today.
     */
    public String[] createDateByDays( int count , boolean isUnUsed ){
        String[] result = new String[count+1] ;
        for( int i  = 0 ; i <= count ; i ++ ){
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat( DATE_FORMAT2);
            result[i] = simpleDateFormat.format(new Date( System.currentTimeMillis() - (count-i) * MILLISECONDS_24));
        }
        return result ;
    }
    /**
     * Only months[0] is read, as yyyy-MM-dd; if it fails to parse, firstSeconds stays 0 and the
     * labels count from epoch zero in the local zone. An empty array throws
     * ArrayIndexOutOfBoundsException from the index.
     */
    public String[] createDateByMonth( int count , int num , String[] months ){
        String[] result = new String[count+1] ;
        long firstSeconds = 0L ;
        try {
            firstSeconds = new SimpleDateFormat(DATE_FORMAT1).parse(months[0]).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat( DATE_FORMAT2);
        // Entry i lies num × i days after the start; count 3 and num 7 give the start day and the
        // days 7, 14 and 21 days later.
        for( int i  = 0 ; i <= count ; i ++ ){
            result[i] = simpleDateFormat.format(new Date( num * i * MILLISECONDS_24 + firstSeconds ));
        }
        return result ;
    }

    /**
     * The full weekday name ("EEEE") in the Chinese locale, whatever the device locale, for the
     * day that lies days before now.
     */
    public String createWeekByDays( int days ){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat( "EEEE",Locale.CHINA);
        return simpleDateFormat.format(new Date( System.currentTimeMillis() - days * MILLISECONDS_24));
    }



    /**
     * Splits a seconds count into hours, minutes and seconds, padding each below 10 with a zero;
     * hours do not wrap at 24. Example: 3725 gives minutes 62, hours 1, min_model 2, sec_model 5,
     * so "01:02:05".
     */
    public String createTimeToHHmmss(long totalSeconds) {
        StringBuilder stringBuilder = new StringBuilder();
        long minutes = totalSeconds/60 ;
        long hours = minutes/60 ;
        long sec_model = totalSeconds%60 ;
        long min_model = minutes%60 ;
        stringBuilder.append( hours < 10 ? "0"+hours : hours ).append(":");
        stringBuilder.append( min_model < 10 ? "0"+min_model : min_model ).append(":");
        stringBuilder.append( sec_model < 10 ? "0"+sec_model : sec_model );
        return stringBuilder.toString();
    }
    /**
     * Formats the value as a clock time after taking off eight hours. When the default zone is
     * eight hours ahead of UTC this prints a duration: 3,723,000 ms shows as 01:02:03; spans of 24
     * hours or more wrap around.
     */
    public String createTime( long milliseconds ){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(  "HH:mm:ss");
        return simpleDateFormat.format(new Date(milliseconds - MILLISECONDS_08));
    }

    /**
     * Parses yyyy-MM-dd into local midnight in milliseconds; a ParseException is logged and 0 is
     * returned.
     */
    public long convertoDateYMD(String value) {

        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT1);
        Date date = null;
        long time = 0L;
        try {
            date = format.parse(value);
            time = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return  time;
    }

    /**
     * Same as convertoDateYMD but for yyyy-MM-dd HH:mm:ss text, keeping the time of day.
     */
    public long convertoDate(String value) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT3);
        Date date = null;
        long time = 0L;
        try {
            date = format.parse(value);
            time = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time ;
    }

    /**
     * Returns end minus start in milliseconds, negative when end is earlier; if either fails to
     * parse, 0. Example: 10:00:00 to 10:01:30 on one day gives 90,000.
     */
    public long convertoDate( String start , String end) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT3);
        long result = 0L ;

        try {
            long endTime = format.parse(end).getTime() ;
            long startTime = format.parse(start).getTime() ;
            result = endTime - startTime;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result ;
    }

    /**
     * Local midnight of the day days before now; the text round trip below is what drops the time
     * of day.
     */
    public long formatDateToSeconds(int days){
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT1);
        String dateStr = format.format(new Date(System.currentTimeMillis() - days * MILLISECONDS_24)); ;

        long time = 0l;
        try {
            time = format.parse(dateStr).getTime() ;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time ;

    }



    public long getWeekStartDate(){
        long time ;
        //获取Calendar
        Calendar cal = Calendar.getInstance();
        // The week is made to start on Monday, so DAY_OF_WEEK resolves to this week's Monday
        // whatever the locale's first day of week, and on a Sunday gives the day six days back.
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        // Only the day of week is set here; the hour, minute and second lines below are then
        // overwritten in effect by the date-only round trip.
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);// getMonday
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        Date date = cal.getTime();


        // Formatting with yyyy-MM-dd and parsing back gives local midnight of that Monday and also
        // clears the milliseconds that the calendar kept from the current time; on failure the
        // result is 0.
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT1);
        String dateStr = format.format(date); ;

        try {
            time = format.parse(dateStr).getTime() ;
        } catch (ParseException e) {
            e.printStackTrace();
            time = 0l;
        }
        return time ;
    }

    public long getCurrentMonthFirstDay(){
        //获取当前月第一天：
        long time ;
        // Adding zero months leaves the calendar at the current moment; only the day-of-month
        // change moves it.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, 0);
        c.set(Calendar.DAY_OF_MONTH,1);//设置为1号,当前日期既为本月第一天
        Date date = c.getTime() ;

        // The date-only round trip turns the first of the month at the current clock time into its
        // local midnight.
        SimpleDateFormat format = new SimpleDateFormat( DATE_FORMAT1 );
        String dateStr = format.format(date); ;

        try {
            time = format.parse(dateStr).getTime() ;
        } catch (ParseException e) {
            e.printStackTrace();
            time = 0l;
        }
        return time ;
    }

    public long getPrevMonthFirstDay() {

        // The month is stepped back before the day is set to 1, so the result is midnight on the
        // first of the previous month.
        Calendar calPrev = Calendar.getInstance();
        calPrev.add(Calendar.MONTH, -1);
        calPrev.set(Calendar.DAY_OF_MONTH, 1);

        long time ;
        SimpleDateFormat format = new SimpleDateFormat( DATE_FORMAT1 );
        Date date = calPrev.getTime();
        String dateStr = format.format(date); ;

        try {
            time = format.parse(dateStr).getTime() ;
        } catch (ParseException e) {
            e.printStackTrace();
            time = 0l;
        }
        return time ;

    }

    /**
     * Parses yyyy-MM-dd HH:mm:ss; returns null when parsing fails.
     */
    public Date strToDate(String str) {

        SimpleDateFormat format = new SimpleDateFormat( DATE_FORMAT3 );
        Date date = null;
        try {
            date = format.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;

    }

    /**
     * @param uploadTime 赠送时间||开始时间||上传时间
     * @return uploadTime到当前时间的时间差（小时），若参数为空或解析异常返回0
     */
    public long getTimeDifference(String uploadTime){
        long limit_time = 0;
        if (!TextUtils.isEmpty(uploadTime))
        {
            try
            {
                // The argument is in seconds, so it is scaled to milliseconds before it is
                // compared with the clock.
                long currentTime = new Date().getTime();
                long uploadTimeResult = Long.parseLong(uploadTime) * 1000;
                // Integer division truncates toward zero: a gap of 7,250 seconds gives 2 hours; a
                // time in the future gives zero or a negative count. Non-numeric text is caught
                // and leaves 0.
                limit_time = (currentTime - uploadTimeResult) / 1000 / 3600;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return limit_time;
    }
    /**
     * 时间差单位：小时
     * @param uploadTime 开始时间||上传时间
     * @param handleTime 结束时间||处理时间
     */
    public long getTimeDifferenceV2(String uploadTime, String handleTime){
        // Both arguments are seconds; nothing is caught, so non-numeric or null text throws
        // NumberFormatException to the caller. Example: upload 1000 and handle 8200 give 7200 s,
        // so 2 hours.
        long currentTime = Long.parseLong(handleTime) * 1000;
        long uploadTimeResult = Long.parseLong(uploadTime) * 1000;
        long limit_time = (currentTime - uploadTimeResult) / 1000 / 3600;
        return limit_time;
    }


    public long getPrevMonthLastDay() {
        Calendar cale = Calendar.getInstance();
        // Day 0 of the month is resolved leniently as the last day of the previous month, which
        // the round trip below turns into that day's midnight.
        cale.set(Calendar.DAY_OF_MONTH, 0);

        long time ;
        SimpleDateFormat format = new SimpleDateFormat( DATE_FORMAT1 );
        Date date = cale.getTime();
        String dateStr = format.format(date); ;

        try {
            time = format.parse(dateStr).getTime() ;
        } catch (ParseException e) {
            e.printStackTrace();
            time = 0l;
        }
        return time ;
    }

    /**
     * Local midnight of today, through the same format-then-parse round trip.
     */
    public long getCurrentDate(){
        long time ;
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT1);
        String dateStr = format.format(new Date()); ;

        try {
            time = format.parse(dateStr).getTime() ;
        } catch (ParseException e) {
            e.printStackTrace();
            time = 0l;
        }
        return time ;
    }



    // 默认的日期格式：yyyy-MM-dd
    public long getCurrentEndDate() {
        // Today at 23:59:59; the round trip through the seconds pattern drops the milliseconds, so
        // the result ends in .000.
        Calendar cal = new GregorianCalendar();
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);

        long time ;
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT3);
        String dateStr = format.format(cal.getTime()); ;

        try {
            time = format.parse(dateStr).getTime() ;
        } catch (ParseException e) {
            e.printStackTrace();
            time = 0l;
            // Prints the text that could not be parsed back; the method then returns 0.
            System.out.println("getCurrentEndDate--结束时间：" + dateStr);
        }
        return time ;
    }




    /**
     * Like formatDateToSeconds(int) but counts days back from millis instead of from now.
     */
    public long formatDateToSeconds( long millis , int days ){
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT1);
        String dateStr = format.format(new Date(millis - days * MILLISECONDS_24)); ;

        long time = 0l;
        try {
            time = format.parse(dateStr).getTime() ;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time ;

    }

    /**
     * Subtracts today's local midnight from millis. Example: 09:30 today gives 34,200,000; a value
     * from another day comes out negative or above 86,400,000. On a parse failure the result is 0.
     */
    public long getCurDayMillisFromWholeMillis( long millis )
    {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT1);
        String c = format.format(System.currentTimeMillis());
        long millisSinceMidnight = 0 ;
        try {
            millisSinceMidnight = millis - format.parse(c).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millisSinceMidnight ;
    }

    /**
     * As the one-argument form, but the midnight subtracted is that of the day containing
     * millisTime; format accepts the long as a millisecond count.
     */
    public long getCurDayMillisFromWholeMillis( long millis , long millisTime)
    {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT1);
        String c = format.format(millisTime);
        long millisSinceMidnight = 0 ;
        try {
            millisSinceMidnight = millis - format.parse(c).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millisSinceMidnight ;
    }

    /**
     * Parses the text, adds one second and formats it again, so 23:59:59 rolls over to 00:00:00 of
     * the next day; unparseable text gives "".
     */
    public String formatLastUpTime( String lastUpTime )
    {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT3);
        String result = "";
        try {
            long seconds = format.parse( lastUpTime ).getTime();
            result = format.format( new Date( seconds + 1000 )) ;
        } catch (ParseException e) {
        }
        return result ;
    }

    /**
     * Fourteen digits, year to second, with no separators.
     */
    public String createTimeStr(){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        return simpleDateFormat.format(new Date( System.currentTimeMillis() ));
    }

    /**
     * User ID, the second-precision timestamp and one random digit from 0 to 9, joined by
     * underscores; the digit separates names built in the same second.
     */
    public String createTimeStrFileName(){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String fileName = AppMgrUtils.getInstance().getUserID()+"_"+
                simpleDateFormat.format(new Date( System.currentTimeMillis() ))+"_"+
                new Random().nextInt(10);
        return fileName;
    }

    public String createDateToYMD(){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT1);
        return simpleDateFormat.format(new Date( System.currentTimeMillis() ));
    }
    public String createDateToMD(){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT2);
        return simpleDateFormat.format(new Date( System.currentTimeMillis() ));
    }
    public String createDateToYMDHMS(){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT3);
        return simpleDateFormat.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Adds milliseconds after a dot to the full date-time pattern.
     */
    public String createDateToYMDHMSS(){
        String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT);
        return simpleDateFormat.format(new Date(System.currentTimeMillis()));
    }

    public String createDateToYMDHMSV2(){
        // "H" prints the hour without zero padding, and hyphens stand where the colons of
        // DATE_FORMAT3 would be.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd H-mm-ss");
        return simpleDateFormat.format(new Date(System.currentTimeMillis()));
    }

    public String createDateToYMD( long millis)
    {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT1);
        return simpleDateFormat.format(new Date(millis));
    }

    public String createDateToYMDHMS( long millis)
    {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT3);
        return simpleDateFormat.format(new Date(millis));
    }

    public String createDateToYMDHMS( String millis)
    {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT3);
        // The text is a millisecond count; non-numeric text throws NumberFormatException.
        return simpleDateFormat.format(new Date(Long.parseLong(millis)));
    }

    /**
     * Date only, for the day that lies days before now.
     */
    public String createDateToYMD( int days ){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT1);
        return simpleDateFormat.format(new Date( System.currentTimeMillis() - days * MILLISECONDS_24));
    }

    /**
     * Full date and time, days before now at the current clock time.
     */
    public String createDateToYMDHMS( int days ){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT3);
        return simpleDateFormat.format(new Date( System.currentTimeMillis() - days * MILLISECONDS_24));
    }

    public String createDateToYMD( Date date ){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT1);
        return simpleDateFormat.format(date);
    }

    public String createDateToYMDHMS( Date date ){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT3);
        return simpleDateFormat.format(date);
    }

    /**
     * Same round trip as the yyyy-MM-dd methods; the slashes do not change the result because both
     * steps use one pattern, so this yields local midnight of millis's day.
     */
    public long getDay(long millis ){
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        String dateStr = format.format(millis); ;
        long time ;
        try {
            time = format.parse(dateStr).getTime() ;
        } catch (ParseException e) {
            e.printStackTrace();
            time = 0l;
        }
        return time ;
    }

    /**
     * senderTime is in seconds and is scaled to milliseconds; the pattern shows month and day with
     * Chinese unit characters, then the time.
     */
    public String getDateByChat( long senderTime ){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日 HH:mm");
        return simpleDateFormat.format(new Date(senderTime * 1000));
    }


    public String getDateByChat(){
        // The trailing space in the pattern is copied into the output.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日 ");
        return simpleDateFormat.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Formats a millisecond count with the full date-time pattern.
     */
    public String getTimeZero(long time){
        SimpleDateFormat f = new SimpleDateFormat(DATE_FORMAT3);
        return f.format(time);
    }

    /**
     * Compares only the leading two-digit hour of each string; minutes are ignored. "09:00" and
     * "18:30" give 9 and 18, so true; "22:00" and "06:00" give false, as do equal hours.
     */
    public boolean isCurrentDayTime(String startTime, String endTime) {
        boolean isCurrentDayTime = false;
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            return false;
        }
        try {
            int startHour = 0;
            int endHour = 0;
            // A leading "0" makes only the second character be parsed, so "07" reads as 7.
            if (endTime.substring(0, 1).equals("0")) {
                endHour = Integer.parseInt(String.valueOf(endTime.substring(1, 2)));
            } else {
                endHour = Integer.parseInt(String.valueOf(endTime.substring(0, 2)));
            }
            if (startTime.substring(0, 1).equals("0")) {
                startHour = Integer.parseInt(String.valueOf(startTime.substring(1, 2)));
            } else {
                startHour = Integer.parseInt(String.valueOf(startTime.substring(0, 2)));
            }
            L.i("hb-4", "startHour=" + startHour + " endHour=" + endHour);
            if (endHour > startHour) {
                isCurrentDayTime = true;
            } else {
                isCurrentDayTime = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isCurrentDayTime = false;
        }
        return isCurrentDayTime;
    }

    /**
     * Starts from January 1 of year at the current clock time, moves (week − 1) × 7 days, then
     * takes the Monday of that week, which for week 1 can fall in the previous year.
     */
    public static Date getFirstDayOfWeek(int year, int week) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, Calendar.JANUARY);
        calendar.set(Calendar.DATE, 1);

        Calendar cal = (Calendar) calendar.clone();
        cal.add(Calendar.DATE, (week - 1) * 7);
        return getFirstDayOfWeek(cal.getTime());
    }

    /**
     * Same start as getFirstDayOfWeek(int, int), then takes the end of that week through
     * getLastDayOfWeek(Date).
     */
    public static Date getLastDayOfWeek(int year, int week) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);

        calendar.set(Calendar.MONTH, Calendar.JANUARY);
        calendar.set(Calendar.DATE, 1);

        Calendar cal = (Calendar) calendar.clone();
        cal.add(Calendar.DATE, (week - 1) * 7);
        return getLastDayOfWeek(cal.getTime());
    }

    // 某天所在周的第一天
    public static Date getFirstDayOfWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        // The first day of week is set before DAY_OF_WEEK, so a Sunday input resolves to the
        // Monday six days earlier; the time of day is kept.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
        return calendar.getTime();
    }

    // 某天所在周的最后一天
    public static Date getLastDayOfWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setTime(date);
        // Calendar.MONDAY + 6 is 8, outside the 1–7 range of the day constants, so the result
        // rests on how the lenient calendar resolves that value.
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek() + 6);
        return calendar.getTime();
    }

    //把strDate字符串，原格式转换为新的格式输出
    public static String changeTimeFormat1ToFormat2(String strDate, String format1, String format2)
    {
        // Parses with format1 and re-prints with format2; "08:05:30" with "HH:mm:ss" and "HH:mm"
        // becomes "08:05". On a parse failure the input string comes back unchanged.
        SimpleDateFormat format = new SimpleDateFormat(format1);
        try {

           Date date = format.parse(strDate);
            if(date != null){
                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat(format2);
                return simpleDateFormat2.format(date);
            }
        }
        catch (ParseException e) {
            e.printStackTrace();
        }
        return strDate;
    }

    public static String createDateFormat(String dateFormatStr, int days ){
        // Any caller-given pattern, applied to the moment days before now.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat( dateFormatStr );
        return simpleDateFormat.format(new Date( System.currentTimeMillis() - days * MILLISECONDS_24));
    }

    // 获取两个时间中间的所有时间
    public static String[] getAllDateBetweenDate1AndDateYMD(String strYMDDate1, String strYMDDate2)
    {
        // Returns every day from the first date to the second, both included, as yyyy-MM-dd; null
        // when either input is empty or fails to parse.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT1);
        String[] arr = null;
        if (TextUtils.isEmpty(strYMDDate1) || TextUtils.isEmpty(strYMDDate2))
        {
            return arr;
        }
        try
        {

            Date date1 = simpleDateFormat.parse(strYMDDate1);
            // The millisecond gap is divided by 86,400,000 and truncated; a second date three days
            // after the first gives 3, so four entries.
            long day = (simpleDateFormat.parse(strYMDDate2).getTime() - date1.getTime()) /  (1000 * 60 * 60 * 24);
            // When the second date is the day before the first the array is empty; earlier still,
            // the negative size throws NegativeArraySizeException, which is not caught.
            arr = new String[(int)day + 1];
            for( int i  = 0 ; i < arr.length ; i ++ ){
                arr[i] = simpleDateFormat.format(date1.getTime() + i * MILLISECONDS_24);
            }
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        return arr;
    }

    // 星期几，0为星期日
    public static int getWeekOfDate(Date date)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives 0–6; the
        // array maps each index to itself.
        int intWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        int arr[] = {0, 1, 2, 3, 4, 5, 6};
        return arr[intWeek];
    }

    /**
     * Parses yyyy-MM-dd HH:mm:ss into a Date, null on failure.
     */
    public Date convertoDateYMDHMS(String value) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT3);
        Date date = null;
        try {
            date = format.parse(value);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    //计算两个日期之间差的天
    public static int daysBetween(Date smdate, Date bdate) throws ParseException {
        // Formatting and parsing both dates drops their milliseconds before the gap is taken.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = sdf.parse(sdf.format(smdate));
        Date date1 = sdf.parse(sdf.format(bdate));
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        long time1 = cal.getTimeInMillis();
        cal.setTime(date1);
        long time2 = cal.getTimeInMillis();
        // Truncating division: 1 day 23 hours gives 1, and a later first date gives zero or a
        // negative count.
        long between_days = (time2 - time1) / (1000 * 3600 * 24);
        // The round trip through text turns the long into an int and throws NumberFormatException
        // if the count is beyond int range.
        return Integer.parseInt(String.valueOf(between_days));
    }


    //计算两个日期(String yyyy-mm-dd hh:MM:ss)之间差的天
    public static int daysBetween(String smdate, String bdate) throws ParseException {
        // Parse failures are not caught and reach the caller as ParseException.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar cal = Calendar.getInstance();
        cal.setTime(sdf.parse(smdate));
        long time1 = cal.getTimeInMillis();
        cal.setTime(sdf.parse(bdate));
        long time2 = cal.getTimeInMillis();
        long between_days = (time2 - time1) / (1000 * 3600 * 24);
        return Integer.parseInt(String.valueOf(between_days));
    }

    //计算日期(String yyyy-mm-dd hh:MM:ss)距离今天差的天
    public static int daysFromToday(String smdate) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar cal = Calendar.getInstance();
        cal.setTime(sdf.parse(smdate));
        long time1 = cal.getTimeInMillis();
        long time2 = System.currentTimeMillis();
        // Measures from the parsed time to now, so a future time gives zero or a negative day
        // count.
        long between_days = (time2 - time1) / (1000 * 3600 * 24);
        return Integer.parseInt(String.valueOf(between_days));
    }


    /**
     * Parses yyyy-MM-dd into a Date at local midnight, null on failure.
     */
    public Date converToDateYMD(String value) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT1);
        Date date = null;
        try {
            date = format.parse(value);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    // 获取指定日期之前的第N天的日期
    public static String createDateToYMD(String strYMDDate1, int days ){
        // Counts days back from the given yyyy-MM-dd date rather than from now; empty or
        // unparseable input returns null.
        String str = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT1);
        if (!TextUtils.isEmpty(strYMDDate1))
        {
            try
            {
                Date date1 = simpleDateFormat.parse(strYMDDate1);
                str = simpleDateFormat.format(new Date(date1.getTime() - days * MILLISECONDS_24));
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }
        }
        return str;
    }
    public static int getMonth(Date date)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.MONTH is zero-based, so adding 1 gives 1 for January through 12 for December.
        return calendar.get(Calendar.MONTH) + 1;
    }

    public static int getDay(Date date)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DATE);
    }

    public static int getHour(Date date)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinute(Date date)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.MINUTE);
    }

    public static int getSecond(Date date)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.SECOND);
    }

    /**
     * 判断是否是今天
     *
     * @param type 时间格式 例："yyyy-MM-dd"
     * @param time 形如2016-03-15
     */
    public boolean isToday(String type, String time) {
        boolean re = false;
        // Equality of strings: time must be written in exactly the pattern type, or the result is
        // false even for today's date.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simple = new SimpleDateFormat(type);
        String today = simple.format(calendar.getTime());
        if (time.equals(today)) {
            re = true;
        }
        return re;
    }

    public boolean isYesterday(String type, String time) {
        boolean re = false;
        Calendar calendar = Calendar.getInstance();
        // Moves back one calendar day rather than 24 hours before formatting with the same pattern
        // as the comparison.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        SimpleDateFormat simple = new SimpleDateFormat(type);
        String yesterday = simple.format(calendar.getTime());
        if (time.equals(yesterday)) {
            re = true;
        }
        return re;
    }

    public String yyyymmddTommdd(String date) {
        SimpleDateFormat yyyymmddFormat = new SimpleDateFormat(DateUtils.DATE_FORMAT1);
        SimpleDateFormat mmddFormat = new SimpleDateFormat("MM/dd");
        Date date1 = null;
        try {
            // A parse failure is caught here, leaving date1 null when it reaches the formatter
            // below.
            date1 = yyyymmddFormat.parse(date);
        } catch (Exception ex) {
        }
        return mmddFormat.format(date1);
    }
    public String yyyymmddTommdd2(String date) {
        SimpleDateFormat yyyymmddFormat = new SimpleDateFormat(DateUtils.DATE_FORMAT1);
        // Same conversion as yyyymmddTommdd but prints month and day with Chinese unit characters.
        SimpleDateFormat mmddFormat = new SimpleDateFormat("MM月dd日");
        Date date1 = null;
        try {
            date1 = yyyymmddFormat.parse(date);
        } catch (Exception ex) {
        }
        return mmddFormat.format(date1);
    }

    public String yyyymmddTommdd3(String date) {
        SimpleDateFormat yyyymmddFormat = new SimpleDateFormat(DateUtils.DATE_FORMAT1);
        // Same conversion, printed as MM-dd.
        SimpleDateFormat mmddFormat = new SimpleDateFormat(DateUtils.DATE_FORMAT2);
        Date date1 = null;
        try {
            date1 = yyyymmddFormat.parse(date);
        } catch (Exception ex) {
        }
        return mmddFormat.format(date1);
    }
}
