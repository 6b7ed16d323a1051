/*
 * One day cell in the month grid. The picker calls setState with its flags, which picks the text
 * and background colours and keeps the flags for decorators to read.
 */
package com.dramerio.library.timessquare;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 日历中的一天：记录是否本月、可选、选中、今天、有录像等状态，并据此着色
 */
public class CalendarCellView extends TextView {
    private boolean mCurrentMonth;
    private boolean mSelectable;
    private boolean mSelected;
    private boolean mToday;
    private boolean mRecorded;

    public CalendarCellView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    void setState(boolean currentMonth, boolean selectable, boolean selected, boolean today, boolean recorded) {
        mCurrentMonth = currentMonth;
        mSelectable = selectable;
        mSelected = selected;
        mToday = today;
        mRecorded = recorded;
        // Colour priority: days outside the month get invisible text, then selected days white,
        // then unselectable days light grey, then today red, else dark grey.
        if (!currentMonth) {
            setTextColor(Color.TRANSPARENT);
        } else if (selected) {
            setTextColor(Color.WHITE);
        } else if (!selectable) {
            setTextColor(Color.LTGRAY);
        } else {
            setTextColor(today ? Color.RED : Color.DKGRAY);
        }
        // Only a selected day of this month gets the blue fill.
        setBackgroundColor(currentMonth && selected ? Color.rgb(0x33, 0x99, 0xFF) : Color.TRANSPARENT);
    }

    public boolean isCurrentMonth() {
        return mCurrentMonth;
    }

    public boolean isSelectable() {
        return mSelectable;
    }

    /**
     * Named so it does not override View.isSelected.
     */
    public boolean isCellSelected() {
        return mSelected;
    }

    public boolean isToday() {
        return mToday;
    }

    public boolean isRecorded() {
        return mRecorded;
    }
}
