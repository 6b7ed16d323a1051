/*
 * Holds year, month and day strings from a date picker. getTime joins them with dashes, padding
 * single-digit month and day to two characters.
 */
package com.dramerio.model.membermanage.bean;

/**
 * 日期选择框选中的年月日
 */
public class AlertDialogShareTime {
    private String year;
    private String mon;
    private String day;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMon() {
        return mon;
    }

    public void setMon(String mon) {
        this.mon = mon;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    /**
     * yyyy-MM-dd
     */
    public String getTime() {
        // Example: mon "3" and day "15" give "-03-15" after the year. A null field appears as the
        // text "null" through string concatenation.
        return year + "-" + pad(mon) + "-" + pad(day);
    }

    private static String pad(String s) {
        // Only one-character strings get a leading zero. Null, empty and longer strings are
        // returned unchanged.
        return s != null && s.length() == 1 ? "0" + s : s;
    }
}
