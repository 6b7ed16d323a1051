/*
 * Shows a calendar picker in single-date or date-range mode and returns the chosen dates as epoch
 * milliseconds. onCreate reads the mode, seeds datas with the current date and then builds the
 * calendar, whose selection listener keeps datas in step with taps. The title bar's right button
 * reads datas and finishes with RESULT_OK, or does nothing if no date is held.
 */
package com.dramerio.model.thridpart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.library.timessquare.CalendarCellDecorator;
import com.dramerio.library.timessquare.CalendarPickerView;
import com.dramerio.library.timessquare.SampleDecorator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class CommonDateActivity extends BaseTitleBarActivity {


    /**
     * Mode values for EXTRA_TYPE: timePoint picks one date and timeBucket picks a range. An absent
     * extra means timePoint.
     */
    public final static int timePoint = 0;
    public final static int timeBucket = 1;
    private int timeType = timePoint;
    public final static String EXTRA_TYPE = "timeType";
    public final static String EXTRA_STARTTIME = "startTime";
    public final static String EXTRA_ENDTIME = "endTime";
    private CalendarPickerView dialogView;
    /**
     * Dates picked so far; only the first two are read on confirm.
     */
    private ArrayList<Date> datas = new ArrayList<Date>(2);
    private Date mSelectDate = null;
    private Intent resultIt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.commondateactvity);
        timeType = getIntent().getIntExtra(EXTRA_TYPE, timePoint);
        mSelectDate = new Date();
        // Seeding today lets confirm succeed before any tap, and in range mode the first tapped
        // date is measured against this entry.
        datas.add(mSelectDate);
        initCalendar();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.choose_time);
        right.setText(R.string.confirm);
        right.setVisibility(View.VISIBLE);
        right.setTextColor(getResources().getColor(R.color.yellowFF860D));
        showOrHideSpaceLine(false);
    }

    @Override
    public void onTitleBarClickRight(View view) {
        super.onTitleBarClickRight(view);
        // Range mode returns the first two entries as start and end. With one entry, that date is
        // both; with none, the screen stays open.
        if (timeType == timeBucket) {
            if (datas != null) {
                if (datas.size() >= 2) {
                    resultIt = new Intent();
                    resultIt.putExtra(EXTRA_STARTTIME, datas.get(0).getTime());
                    resultIt.putExtra(EXTRA_ENDTIME, datas.get(1).getTime());
                    setResult(RESULT_OK, resultIt);
                    finish();
                }else {
                    if (datas.size() == 1) {
                        resultIt = new Intent();
                        resultIt.putExtra(EXTRA_STARTTIME, datas.get(0).getTime());
                        resultIt.putExtra(EXTRA_ENDTIME, datas.get(0).getTime());
                        setResult(RESULT_OK, resultIt);
                        finish();
                    }
                }
            }

            
        } else {
            // Single mode returns the one held date as both start and end.
            if (datas != null && datas.size() >= 1) {
                resultIt = new Intent();
                resultIt.putExtra(EXTRA_STARTTIME, datas.get(0).getTime());
                resultIt.putExtra(EXTRA_ENDTIME, datas.get(0).getTime());
                setResult(RESULT_OK, resultIt);
                finish();
            }
        }
    }

    private void initCalendar() {
        dialogView = (CalendarPickerView) findViewById(R.id.dialog_times_square_calendar_view);

        // The lower bound is the first day of the current month moved by the "lastYear" extra in
        // years, or two years back when the extra is absent. The upper bound is one day after now.
        Calendar lastYear = Calendar.getInstance();
        lastYear.set(Calendar.DAY_OF_MONTH, 1);
        int year = getIntent().getIntExtra("lastYear", -2);

        lastYear.add(Calendar.YEAR, year);

        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.DAY_OF_MONTH, 1);

        dialogView.setDecorators(Arrays.asList((CalendarCellDecorator)
                new SampleDecorator()));

        CalendarPickerView.FluentInitializer fluentInitializer = dialogView.init(lastYear.getTime(),
                nextYear.getTime()).withSelectedDate(new Date());

        if (timeType == timeBucket) {
            fluentInitializer.inMode(CalendarPickerView.SelectionMode.RANGE);
        } else {
            fluentInitializer.inMode(CalendarPickerView.SelectionMode.SINGLE);
        }

        // mSelectDate is set in onCreate before initCalendar runs, and that order is what makes
        // this preselect happen.
        if (mSelectDate != null) {
            dialogView.selectDate(mSelectDate);
        }

        dialogView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                if (timeType == timeBucket) {
                    if (datas.size() >= 1) {
                        // Counts whole days between the new date and the first held one,
                        // truncated. For example, a date 181 days later clears the calendar and
                        // datas and shows a toast, while a date 180 days later, or any earlier
                        // date, is appended.
                        int days = (int) ((date.getTime() - datas.get(0).getTime()) / (1000 * 60 * 60 * 24));
                        if (days>180) {
                            dialogView.clearOldSelections();
                            datas.clear();
                            Toast.makeText(CommonDateActivity.this, R.string.noday180, Toast.LENGTH_SHORT).show();
                        } else {
                            datas.add(date);
                        }

                    }else {
                        datas.add(date);
                    }

                } else {
                    // Single mode keeps just the latest tapped date.
                    datas.clear();
                    datas.add(date);
                }
            }
            @Override
            public void onDateUnselected(Date date) {
                // Any unselect drops every held date, not only the one passed in.
                datas.clear();
            }
        });

        dialogView.setOnInvalidDateSelectedListener(new CalendarPickerView.OnInvalidDateSelectedListener() {
            @Override
            public void onInvalidDateSelected(Date date) {

            }
        });


    }

}
