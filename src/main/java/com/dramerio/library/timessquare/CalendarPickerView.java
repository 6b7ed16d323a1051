/*
 * Month-by-month calendar in a ListView whose adapter builds one view per entry of mMonths. init
 * fixes the time zone and locale, truncates the bounds and today to midnight, and lists every
 * month from the one holding minDate up to maxDate. The returned FluentInitializer then sets the
 * mode and a preset date. Taps and selectDate both go through applySelection, which edits
 * mSelectedCals and notifies the adapter so each month view is rebuilt with new cell states.
 * onDateSelected fires only for taps.
 */
package com.dramerio.library.timessquare;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 按月纵向排列的日历。可选日期为 [minDate, maxDate)，支持单选和区间选择；
 * setRecoded 传入 "yyyy-MM-dd" -> recorded（1 为有录像）用于标记日期。
 */
public class CalendarPickerView extends ListView {

    public enum SelectionMode {
        SINGLE, RANGE
    }

    public interface OnDateSelectedListener {
        void onDateSelected(Date date);

        void onDateUnselected(Date date);
    }

    public interface OnInvalidDateSelectedListener {
        void onInvalidDateSelected(Date date);
    }

    private final List<Calendar> mMonths = new ArrayList<>();
    /**
     * Selected days at midnight: after applySelection either one day, or in RANGE mode after a
     * second pick the start and end, sorted.
     */
    private final List<Calendar> mSelectedCals = new ArrayList<>();
    private List<CalendarCellDecorator> mDecorators;
    /**
     * Keys are yyyy-MM-dd strings in the picker's time zone; only a value of 1 marks a day.
     */
    private HashMap<String, Integer> mRecords;
    private OnDateSelectedListener mDateListener;
    private OnInvalidDateSelectedListener mInvalidDateListener;
    private SelectionMode mSelectionMode = SelectionMode.SINGLE;
    private Calendar mMinCal;
    private Calendar mMaxCal;
    private Calendar mToday;
    private TimeZone mTimeZone;
    private Locale mLocale;
    private final MonthAdapter mAdapter = new MonthAdapter();

    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Zero divider height keeps consecutive months flush.
        setDividerHeight(0);
        setAdapter(mAdapter);
    }

    public FluentInitializer init(Date minDate, Date maxDate) {
        return init(minDate, maxDate, TimeZone.getDefault(), Locale.getDefault());
    }

    public FluentInitializer init(Date minDate, Date maxDate, TimeZone timeZone, Locale locale) {
        // Time zone and locale are set first because dayOf below reads them.
        mTimeZone = timeZone;
        mLocale = locale;
        mToday = dayOf(new Date());
        mMinCal = dayOf(minDate);
        mMaxCal = dayOf(maxDate);
        // Each init resets the mode to SINGLE and clears the selection, so inMode must come after
        // init.
        mSelectionMode = SelectionMode.SINGLE;
        mSelectedCals.clear();
        mMonths.clear();
        // Example: minDate on the 15th of a month and maxDate on the 1st two months later gives
        // two entries, since the 1st of the later month is not before maxDate.
        Calendar month = (Calendar) mMinCal.clone();
        month.set(Calendar.DAY_OF_MONTH, 1);
        while (month.before(mMaxCal)) {
            mMonths.add((Calendar) month.clone());
            month.add(Calendar.MONTH, 1);
        }
        mAdapter.notifyDataSetChanged();
        return new FluentInitializer();
    }

    public class FluentInitializer {

        /**
         * Changes only how later picks are applied; any existing selection is kept.
         */
        public FluentInitializer inMode(SelectionMode mode) {
            mSelectionMode = mode;
            mAdapter.notifyDataSetChanged();
            return this;
        }

        /**
         * Goes through selectDate, so no listener fires and a date outside the range is dropped
         * without notice.
         */
        public FluentInitializer withSelectedDate(Date date) {
            selectDate(date);
            return this;
        }
    }

    public void setDecorators(List<CalendarCellDecorator> decorators) {
        mDecorators = decorators;
        mAdapter.notifyDataSetChanged();
    }

    public void setRecoded(HashMap<String, Integer> records) {
        mRecords = records;
        mAdapter.notifyDataSetChanged();
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        mDateListener = listener;
    }

    public void setOnInvalidDateSelectedListener(OnInvalidDateSelectedListener listener) {
        mInvalidDateListener = listener;
    }

    /**
     * 不在可选范围内时返回 false；选中后滚动到该月
     */
    public boolean selectDate(Date date) {
        // Truncating to midnight makes the date compare equal to the bounds and cells; unlike a
        // tap, no selection listener is told.
        Calendar cal = dayOf(date);
        if (!isSelectable(cal)) {
            return false;
        }
        applySelection(cal);
        for (int i = 0; i < mMonths.size(); i++) {
            if (sameMonth(mMonths.get(i), cal)) {
                // Scrolls the list to that month's row; the first match ends the search.
                setSelection(i);
                break;
            }
        }
        return true;
    }

    public void clearOldSelections() {
        // In RANGE mode only the two stored endpoints are reported, not the days between them.
        for (Calendar cal : mSelectedCals) {
            if (mDateListener != null) {
                mDateListener.onDateUnselected(cal.getTime());
            }
        }
        mSelectedCals.clear();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 单选时为选中的一天；区间选择时为起止之间的每一天
     */
    public List<Date> getSelectedDates() {
        List<Date> dates = new ArrayList<>();
        // Example: endpoints on the 3rd and the 5th give the 3rd, 4th and 5th, both ends included.
        if (mSelectionMode == SelectionMode.RANGE && mSelectedCals.size() == 2) {
            Calendar cal = (Calendar) mSelectedCals.get(0).clone();
            while (!cal.after(mSelectedCals.get(1))) {
                dates.add(cal.getTime());
                cal.add(Calendar.DATE, 1);
            }
        } else {
            // SINGLE mode, or RANGE with one pick, returns the stored days as they are.
            for (Calendar cal : mSelectedCals) {
                dates.add(cal.getTime());
            }
        }
        return dates;
    }

    private void onCellClicked(Calendar cal) {
        // Out-of-range taps go to the invalid-date listener and leave the selection unchanged.
        if (!isSelectable(cal)) {
            if (mInvalidDateListener != null) {
                mInvalidDateListener.onInvalidDateSelected(cal.getTime());
            }
            return;
        }
        applySelection(cal);
        if (mDateListener != null) {
            mDateListener.onDateSelected(cal.getTime());
        }
    }

    private void applySelection(Calendar cal) {
        // The second pick in RANGE mode completes the range, and sorting puts the earlier day
        // first whichever was tapped first. Any other pick, including a third one in RANGE mode,
        // starts over with this day alone.
        if (mSelectionMode == SelectionMode.RANGE && mSelectedCals.size() == 1) {
            mSelectedCals.add(cal);
            Collections.sort(mSelectedCals);
        } else {
            mSelectedCals.clear();
            mSelectedCals.add(cal);
        }
        mAdapter.notifyDataSetChanged();
    }

    private boolean isSelectable(Calendar cal) {
        // The range is half-open: minDate is selectable, maxDate is not. Before init, mMinCal is
        // null and no day is selectable.
        return mMinCal != null && !cal.before(mMinCal) && cal.before(mMaxCal);
    }

    private boolean isSelected(Calendar cal) {
        if (mSelectionMode == SelectionMode.RANGE && mSelectedCals.size() == 2) {
            // With both endpoints stored, every day between them, inclusive, counts as selected.
            return !cal.before(mSelectedCals.get(0)) && !cal.after(mSelectedCals.get(1));
        }
        for (Calendar selected : mSelectedCals) {
            if (sameDay(selected, cal)) {
                return true;
            }
        }
        return false;
    }

    private boolean isRecorded(Calendar cal) {
        if (mRecords == null) {
            return false;
        }
        // A new formatter is made on each call; it uses the picker's zone so the key matches the
        // day shown.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", mLocale);
        format.setTimeZone(mTimeZone);
        Integer recorded = mRecords.get(format.format(cal.getTime()));
        return recorded != null && recorded == 1;
    }

    private Calendar dayOf(Date date) {
        Calendar cal = Calendar.getInstance(mTimeZone, mLocale);
        cal.setTime(date);
        // Zeroing the time of day makes before and after compare whole days.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    private static boolean sameMonth(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.MONTH) == b.get(Calendar.MONTH);
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return sameMonth(a, b) && a.get(Calendar.DAY_OF_MONTH) == b.get(Calendar.DAY_OF_MONTH);
    }

    private class MonthAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mMonths.size();
        }

        @Override
        public Object getItem(int position) {
            return mMonths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Builds a fresh month view on each call without reusing convertView: a title, then up
            // to six week rows.
            Context context = getContext();
            Calendar month = mMonths.get(position);
            LinearLayout monthView = new LinearLayout(context);
            monthView.setOrientation(LinearLayout.VERTICAL);

            TextView title = new TextView(context);
            title.setGravity(Gravity.CENTER);
            SimpleDateFormat titleFormat = new SimpleDateFormat("yyyy-MM", mLocale);
            titleFormat.setTimeZone(mTimeZone);
            title.setText(titleFormat.format(month.getTime()));
            monthView.addView(title);

            // 44 dp converted to pixels for the screen density.
            int cellHeight = (int) (44 * context.getResources().getDisplayMetrics().density);
            Calendar cal = (Calendar) month.clone();
            // Steps back to the first day of the week. Example: a month starting on a Wednesday
            // (4) with Sunday (1) first gives (4 - 1 + 7) % 7 = 3 days back; with Monday (2) first
            // it gives 2.
            cal.add(Calendar.DATE, -(cal.get(Calendar.DAY_OF_WEEK) - cal.getFirstDayOfWeek() + 7) % 7);
            for (int week = 0; week < 6; week++) {
                LinearLayout row = new LinearLayout(context);
                for (int day = 0; day < 7; day++) {
                    // Days from neighbouring months still get cells to keep the grid aligned, but
                    // with invisible text and no click listener.
                    CalendarCellView cell = new CalendarCellView(context);
                    final Calendar cellCal = (Calendar) cal.clone();
                    boolean currentMonth = sameMonth(cellCal, month);
                    // setState runs before the decorators so they can read the cell flags.
                    cell.setState(currentMonth, isSelectable(cellCal), isSelected(cellCal), sameDay(cellCal, mToday), isRecorded(cellCal));
                    cell.setText(String.valueOf(cellCal.get(Calendar.DAY_OF_MONTH)));
                    if (mDecorators != null) {
                        for (CalendarCellDecorator decorator : mDecorators) {
                            // Decorators run after the default text is set and may replace it.
                            decorator.decorate(cell, cellCal.getTime());
                        }
                    }
                    if (currentMonth) {
                        cell.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onCellClicked(cellCal);
                            }
                        });
                    }
                    // Zero width with weight 1 gives seven equal columns.
                    row.addView(cell, new LinearLayout.LayoutParams(0, cellHeight, 1));
                    cal.add(Calendar.DATE, 1);
                }
                monthView.addView(row);
                // After each row the loop stops once the next day falls outside the month, so a
                // month shows four to six rows.
                if (!sameMonth(cal, month)) {
                    break;
                }
            }
            return monthView;
        }
    }
}
