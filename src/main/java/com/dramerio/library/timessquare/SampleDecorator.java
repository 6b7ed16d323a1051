/*
 * Replaces the cell text with the day number, adding a bullet on a second line when the cell is
 * flagged as recorded.
 */
package com.dramerio.library.timessquare;

import java.util.Calendar;
import java.util.Date;

/**
 * 默认的日期格式：显示几号，有录像的日期下面加一个圆点
 */
public class SampleDecorator implements CalendarCellDecorator {

    @Override
    public void decorate(CalendarCellView cellView, Date date) {
        // Uses the default time zone, not the picker's.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        cellView.setText(cellView.isRecorded() ? day + "\n•" : day);
    }
}
