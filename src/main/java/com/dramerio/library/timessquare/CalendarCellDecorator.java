/*
 * Callback that lets callers customize a calendar cell view for its date.
 */
package com.dramerio.library.timessquare;

import java.util.Date;

/**
 * 自定义日历视图接口类
 * 
 */
public interface CalendarCellDecorator {
    void decorate(CalendarCellView cellView, Date date);
}
