/*
 * Custom view that draws one month as day numbers in a 7-column grid, places day 1 in its weekday
 * column and lets a tap choose a day. Its state is the shown year, the 0-based month and the
 * selected day, where day 0 means none is chosen. Drawing, hit testing and the optional labels all
 * derive from these three values through getFirstColumn and getMonthDays. After each change the
 * view updates the labels and redraws, and for taps only it calls the DateClick listener.
 */
package com.dramerio.model.passengeranalyzer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

/**
 * 月历：6 行 7 列（周日开头），点一天即选中并回调；月份从 0 开始
 */
public class MonthDateView extends View {
    private static final int ROWS = 6;
    private static final int COLUMNS = 7;
    private static final String[] WEEKS = {"日", "一", "二", "三", "四", "五", "六"};

    private int mSelYear, mSelMonth, mSelDay;
    private TextView tv_date, tv_week;
    private DateClick dateClick;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mCellWidth, mCellHeight;

    public MonthDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        setTodayToView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : width * ROWS / COLUMNS;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Cell sizes are recomputed on each draw. onTouchEvent uses the sizes from the last draw,
        // and before the first draw mCellWidth is still 0.
        mCellWidth = getWidth() / (float) COLUMNS;
        mCellHeight = getHeight() / (float) ROWS;
        mPaint.setTextSize(mCellHeight / 3);
        int firstColumn = getFirstColumn();
        int days = getMonthDays();
        for (int day = 1; day <= days; day++) {
            // Cells count from the top left, row by row. For a month starting on Wednesday, column
            // 3, day 10 lands in cell 12: row 1, column 5.
            int cell = firstColumn + day - 1;
            float cx = (cell % COLUMNS + 0.5f) * mCellWidth;
            float cy = (cell / COLUMNS + 0.5f) * mCellHeight;
            if (day == mSelDay) {
                mPaint.setColor(Color.parseColor("#589dd5"));
                canvas.drawCircle(cx, cy, Math.min(mCellWidth, mCellHeight) / 2.5f, mPaint);
                mPaint.setColor(Color.WHITE);
            } else {
                mPaint.setColor(Color.parseColor("#333333"));
            }
            // Shifting by half of ascent plus descent centers the digits vertically on cy.
            canvas.drawText(String.valueOf(day), cx, cy - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The width check skips taps that arrive before the first draw, when cell sizes are not
        // known yet.
        if (event.getAction() == MotionEvent.ACTION_UP && mCellWidth > 0) {
            // Inverts the draw mapping as row × 7 + column. Taps on blank cells before day 1 or
            // after the last day give a day out of range, and the bounds check ignores them.
            int cell = (int) (event.getY() / mCellHeight) * COLUMNS + (int) (event.getX() / mCellWidth);
            int day = cell - getFirstColumn() + 1;
            if (day >= 1 && day <= getMonthDays()) {
                mSelDay = day;
                updateText();
                invalidate();
                if (dateClick != null) {
                    dateClick.onClickOnDate();
                }
            }
        }
        // Returning true for every event keeps the gesture coming through to ACTION_UP.
        return true;
    }

    private int getFirstColumn() {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(mSelYear, mSelMonth, 1);
        // DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting 1 gives columns 0 to 6.
        return cal.get(Calendar.DAY_OF_WEEK) - 1;
    }

    private int getMonthDays() {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(mSelYear, mSelMonth, 1);
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private void updateText() {
        if (tv_date != null) {
            tv_date.setText(mSelYear + "年" + (mSelMonth + 1) + "月");
        }
        if (tv_week != null) {
            // Day 0 means nothing is selected, as after switching months.
            if (mSelDay == 0) {
                tv_week.setText("");
            } else {
                // The selected day's column indexes WEEKS: first column 3 and day 10 give (3 + 9)
                // % 7 = 5.
                tv_week.setText("星期" + WEEKS[(getFirstColumn() + mSelDay - 1) % COLUMNS]);
            }
        }
    }

    /**
     * 上一个月，不选日
     */
    public void onLeftClick() {
        // January wraps to December of the previous year.
        showMonth(mSelMonth == 0 ? mSelYear - 1 : mSelYear, mSelMonth == 0 ? 11 : mSelMonth - 1);
    }

    /**
     * 下一个月，不选日
     */
    public void onRightClick() {
        // December wraps to January of the next year.
        showMonth(mSelMonth == 11 ? mSelYear + 1 : mSelYear, mSelMonth == 11 ? 0 : mSelMonth + 1);
    }

    private void showMonth(int year, int month) {
        mSelYear = year;
        mSelMonth = month;
        // Clearing the day removes the circle and empties the weekday label until a day is tapped.
        mSelDay = 0;
        updateText();
        invalidate();
    }

    /**
     * Also called from the constructor, before any labels are set; updateText skips the null
     * labels then.
     */
    public void setTodayToView() {
        Calendar cal = Calendar.getInstance();
        mSelYear = cal.get(Calendar.YEAR);
        mSelMonth = cal.get(Calendar.MONTH);
        mSelDay = cal.get(Calendar.DAY_OF_MONTH);
        updateText();
        invalidate();
    }

    /**
     * Stores the labels and fills them at once from the current selection.
     */
    public void setTextView(TextView tv_date, TextView tv_week, TextView left, TextView right) {
        this.tv_date = tv_date;
        this.tv_week = tv_week;
        updateText();
    }

    public void setDateClick(DateClick dateClick) {
        this.dateClick = dateClick;
    }

    public int getmSelYear() {
        return mSelYear;
    }

    public int getmSelMonth() {
        return mSelMonth;
    }

    /**
     * 0 when no day is selected.
     */
    public int getmSelDay() {
        return mSelDay;
    }

    public interface DateClick {
        void onClickOnDate();
    }
}
