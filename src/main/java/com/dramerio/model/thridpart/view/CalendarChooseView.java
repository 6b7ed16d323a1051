/*
 * Draws a month as a 7-row grid: the top row holds weekday labels and the six rows below hold 42
 * day cells, starting on the Sunday on or before the 1st. mMonth is kept at midnight of the 1st
 * and drives both painting and hit-testing through dateAt, so a tapped cell maps to the same date
 * that was painted there. Taps go through onDayClick. In single mode it selects one day. In multi
 * mode it alternates between picking a start and picking an end, and it calls the listener only
 * once a pick is complete. Days before the date given to setCalendarData are greyed and cannot be
 * picked.
 */
package com.dramerio.model.thridpart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

/**
 * 月历：显示一个月的日期（6行7列，周日开头），左右翻月，点选一天或（多选时）先后点选起止两天
 */
public class CalendarChooseView extends View {

    /**
     * Column labels indexed 0..6, Sunday first, matching the column order dateAt produces.
     */
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    /** 当前显示的月份（该月1号） */
    private final Calendar mMonth = Calendar.getInstance();
    /** 最早可选的日期 */
    private Date mMinDate;
    /**
     * In multi mode mSelectedEnd is null between the first and the second tap of a range.
     */
    private Date mSelectedStart;
    private Date mSelectedEnd;
    private boolean mIsSelectMore = false;
    /**
     * True after the first tap of a range in multi mode; the next accepted tap completes the range
     * and clears it.
     */
    private boolean mIsChoosingEnd = false;
    private OnItemClickListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CalendarChooseView(Context context) {
        this(context, null);
    }

    public CalendarChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        toFirstDay(mMonth);
    }

    private static void toFirstDay(Calendar c) {
        // Clearing the time lets before() comparisons, as in isOutRight, compare whole months
        // only.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }

    /**
     * 设置最早可选的日期
     */
    public void setCalendarData(Date date) {
        mMinDate = date;
        invalidate();
    }

    /**
     * 设置选中的日期，并显示它所在的月
     */
    public void setDate(Date date) {
        if (date == null) {
            return;
        }
        mSelectedStart = mSelectedEnd = date;
        // Moves the displayed month to the month of the selected date.
        mMonth.setTime(date);
        toFirstDay(mMonth);
        invalidate();
    }

    public void setSelectMore(boolean isSelectMore) {
        mIsSelectMore = isSelectMore;
    }

    public boolean isSelectMore() {
        return mIsSelectMore;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * @return 当前显示的年月，如"2015-3"
     */
    public String getYearAndmonth() {
        // Calendar months are zero-based, hence +1: March 2015 gives "2015-3".
        return mMonth.get(Calendar.YEAR) + "-" + (mMonth.get(Calendar.MONTH) + 1);
    }

    public String clickLeftMonth() {
        // Adding to the 1st never lands on a missing day, and the year rolls over: January 2015
        // minus one gives December 2014.
        mMonth.add(Calendar.MONTH, -1);
        invalidate();
        return getYearAndmonth();
    }

    public String clickRightMonth() {
        mMonth.add(Calendar.MONTH, 1);
        invalidate();
        return getYearAndmonth();
    }

    /**
     * 当前显示的月份是否已到（或超过）date所在的月，即不能再往右翻
     */
    public boolean isOutRight(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        toFirstDay(c);
        // If mMonth is 1 March, a date anywhere in March normalises to 1 March, which is not after
        // mMonth, so the result is true; a date in April gives false.
        return !mMonth.before(c);
    }

    /** 第index格（0..41）对应的日期 */
    private Date dateAt(int index) {
        Calendar c = (Calendar) mMonth.clone();
        // DAY_OF_WEEK is 1 for Sunday, so (DAY_OF_WEEK - 1) cells come before the 1st. For a month
        // starting on Wednesday (4), index 0 is three days earlier, the Sunday, and index 3 is the
        // 1st. The clone leaves mMonth unchanged.
        c.add(Calendar.DAY_OF_MONTH, index - (mMonth.get(Calendar.DAY_OF_WEEK) - 1));
        return c.getTime();
    }

    private boolean inMonth(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Only the month field is compared. The 42 cells reach at most six days back and into the
        // next month, so this is enough to tell grid cells apart.
        return c.get(Calendar.MONTH) == mMonth.get(Calendar.MONTH);
    }

    private static boolean sameDay(Date a, Date b) {
        if (a == null || b == null) {
            return false;
        }
        Calendar ca = Calendar.getInstance();
        ca.setTime(a);
        Calendar cb = Calendar.getInstance();
        cb.setTime(b);
        // Year plus day-of-year ignores the time of day.
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR) && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }

    /** 本月内且不早于最早可选日期所在的那一天 */
    private boolean isSelectable(Date date) {
        // Cells from dateAt are at midnight, so a mMinDate of 10 March 15:00 would make the 10
        // March cell "before" it; sameDay keeps that day selectable.
        return inMonth(date) && (mMinDate == null || !date.before(mMinDate) || sameDay(date, mMinDate));
    }

    private boolean isSelected(Date date) {
        // While a range has no end, only the start day is highlighted; with no start at all,
        // sameDay returns false.
        if (mSelectedStart == null || mSelectedEnd == null) {
            return sameDay(date, mSelectedStart);
        }
        // Both end days match by sameDay; the days strictly between them match by time comparison.
        return sameDay(date, mSelectedStart) || sameDay(date, mSelectedEnd)
                || (date.after(mSelectedStart) && date.before(mSelectedEnd));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Seven columns and seven rows: one header row plus six weeks.
        float cellW = getWidth() / 7f;
        float cellH = getHeight() / 7f;
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(cellH * 0.4f);
        // ascent is negative, so this offset moves the baseline to centre the glyphs vertically on
        // the given y.
        float textOffset = -(mPaint.ascent() + mPaint.descent()) / 2;
        mPaint.setColor(Color.GRAY);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], cellW * (i + 0.5f), cellH / 2 + textOffset, mPaint);
        }
        for (int i = 0; i < 42; i++) {
            Date date = dateAt(i);
            float cx = cellW * (i % 7 + 0.5f);
            // Adding 1 skips the header row and 0.5 centres in the cell: index 8 is row 2, cy =
            // 2.5 * cellH.
            float cy = cellH * (i / 7 + 1.5f);
            // The circle is drawn only for days of the shown month, so a selected day in a
            // neighbouring month's cells is not circled.
            if (inMonth(date) && isSelected(date)) {
                mPaint.setColor(Color.rgb(0xff, 0x8f, 0x2e));
                canvas.drawCircle(cx, cy, Math.min(cellW, cellH) * 0.4f, mPaint);
            }
            // Days that cannot be picked are light grey even when selected; days that can be
            // picked are white on the circle when selected and dark grey otherwise.
            mPaint.setColor(isSelectable(date) ? (isSelected(date) ? Color.WHITE : Color.DKGRAY) : Color.LTGRAY);
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            canvas.drawText(String.valueOf(c.get(Calendar.DAY_OF_MONTH)), cx, cy + textOffset, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // This reverses onDraw's cell mapping; subtracting 1 removes the header row, so taps
            // on the labels give row -1 and are ignored.
            int col = (int) (event.getX() / (getWidth() / 7f));
            int row = (int) (event.getY() / (getHeight() / 7f)) - 1;
            if (row >= 0 && row < 6 && col >= 0 && col < 7) {
                onDayClick(dateAt(row * 7 + col));
            }
        }
        // Returning true for every event keeps ACTION_DOWN consumed, which is what lets ACTION_UP
        // arrive.
        return true;
    }

    /**
     * 点选一天：单选时直接回调；多选时第一次为开始、第二次为结束（按先后排好）再回调
     */
    public void onDayClick(Date date) {
        // Greyed cells, from other months or before the minimum date, do nothing.
        if (!isSelectable(date)) {
            return;
        }
        // First tap of a range: it records the start, shows it, and makes no callback.
        if (mIsSelectMore && !mIsChoosingEnd) {
            mSelectedStart = date;
            mSelectedEnd = null;
            mIsChoosingEnd = true;
            invalidate();
            return;
        }
        if (mIsSelectMore) {
            mIsChoosingEnd = false;
            // An earlier second tap is swapped so that start ≤ end: taps on the 20th then the 12th
            // give start 12, end 20.
            if (date.before(mSelectedStart)) {
                mSelectedEnd = mSelectedStart;
                mSelectedStart = date;
            } else {
                mSelectedEnd = date;
            }
        } else {
            mSelectedStart = mSelectedEnd = date;
        }
        invalidate();
        if (mListener != null) {
            // The listener receives the ordered range plus the day actually tapped.
            mListener.OnItemClick(mSelectedStart, mSelectedEnd, date);
        }
    }

    public interface OnItemClickListener {
        void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate);
    }
}
