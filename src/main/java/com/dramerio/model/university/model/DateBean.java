package com.dramerio.model.university.model;

/**
 * 时间选择滚轮里的一天：date 为提交用的日期，showString 为显示的文字。
 */
public class DateBean {
    public String date;
    public String showString;

    public DateBean(String date, String showString) {
        this.date = date;
        this.showString = showString;
    }
}
