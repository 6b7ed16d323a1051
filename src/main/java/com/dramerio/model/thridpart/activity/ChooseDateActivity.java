/*
 * Lets the user pick a date range from a row of presets, from an optional month picker, or as a
 * custom range chosen in CommonDateActivity, and returns the choice as a RESULT_OK intent before
 * finishing. Presets return only an index in "mIndex". Month picks and custom ranges return
 * INDEX_CUSTOM together with the "mDateStrStart" and "mDateStrEnd" strings. The caller passes that
 * intent to the static getDateArray, which turns the index into concrete start and end strings and
 * recomputes presets against the current day. The incoming intent sets the highlighted row and the
 * custom row's label.
 */
package com.dramerio.model.thridpart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.dialog.CanlendarChooseDialog;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.view.MonthPicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ChooseDateActivity extends BaseTitleBarActivity implements View.OnClickListener{

    /**
     * These values index mTextViews, so their order must match the array built in onCreate;
     * checkTextViewBySelected and getDateArray both depend on it.
     */
    public static final int INDEX_TODAY = 0;
    public static final int INDEX_WEEK = 1;
    public static final int INDEX_MONTH = 2;
    public static final int INDEX_LASTYUE = 3;
    public static final int INDEX_CUSTOM = 4;
    public static final int INDEX_MONTH3 = 5;
    public static final int INDEX_MONTH6 = 6;
    /**
     * Used when no index is passed in, and when getDateArray gets an intent without "mIndex".
     */
    public static final int INDEX_DEFAULT = INDEX_WEEK;

    private MonthPicker mMonthPicker;
    private TextView[] mTextViews;
    private String startDate,endDate;
    private CanlendarChooseDialog mCanlendarDialog;
    /**
     * Request code for the CommonDateActivity launch; onActivityResult ignores results with any
     * other code.
     */
    private final int REQUEST_DATE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choosedate);

        mTextViews = new TextView[] {
                (TextView) findViewById(R.id.tv_data_today),
                (TextView) findViewById(R.id.tv_data_week),
                (TextView) findViewById(R.id.tv_data_month),
                (TextView) findViewById(R.id.tv_data_lastyue),
                (TextView) findViewById(R.id.tv_data_custom),
                (TextView) findViewById(R.id.tv_data_month3),
                (TextView) findViewById(R.id.tv_data_month6),
        };

        mMonthPicker = (MonthPicker) findViewById(R.id.month_picker);
        mMonthPicker.setListener(new MonthPicker.OnSelectListener() {
            @Override
            public void onSelect(int year, int month) {
                Calendar start = Calendar.getInstance();
                Calendar end = Calendar.getInstance();
                // The picker's month is passed straight to Calendar, which counts months from
                // zero. Both calendars keep the current time of day; only their date fields
                // change.
                start.set(year, month, 1);
                end.set(year, month, 1);
                // roll changes only the day field and wraps inside the month instead of borrowing
                // from the previous one. Day 1 rolled back by one therefore becomes the month's
                // last day, for example 30 in a 30-day month, which gives a whole-month range.
                end.roll(Calendar.DAY_OF_MONTH, - 1);

                Intent intent = new Intent();
                // With INDEX_CUSTOM, getDateArray takes the two explicit strings instead of
                // recomputing a preset.
                intent.putExtra("mIndex", INDEX_CUSTOM);
                intent.putExtra("mDateStrStart", DateUtils.getInstance().createDateToYMD(start.getTimeInMillis()));
                intent.putExtra("mDateStrEnd", DateUtils.getInstance().createDateToYMD(end.getTimeInMillis()));
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // The extra is used directly as a View visibility constant, so callers must pass
        // View.VISIBLE, INVISIBLE or GONE; without it the picker and its divider stay hidden.
        mMonthPicker.setVisibility(getIntent().getIntExtra("show_quick_month_picker", View.GONE));
        findViewById(R.id.month_picker_line).setVisibility(getIntent().getIntExtra("show_quick_month_picker", View.GONE));

        startDate = getIntent().getStringExtra("mDateStrStart");
        endDate = getIntent().getStringExtra("mDateStrEnd");
        // Index 4 is the custom row, which shows the incoming range as start--end.
        mTextViews[4].setText(startDate + "--" + endDate);
        // The index must be 0 to 6, otherwise the array lookup in checkTextViewBySelected throws.
        checkTextViewBySelected(getIntent().getIntExtra("mIndex", INDEX_DEFAULT));
    }

    @Override
    protected void onChangedTitleBarStyle(TextView tv_center, TextView tv_left, TextView tv_right) {
        super.onChangedTitleBarStyle(tv_center, tv_left, tv_right);
        tv_center.setText(R.string.comm_choose_data);
    }


    /**
     * Clears every row first, so exactly one row is left selected.
     */
    private void checkTextViewBySelected(int index) {
        for (TextView textView : mTextViews) {
            textView.setSelected(false);
        }
        mTextViews[index].setSelected(true);
    }

    /**
     * Preset rows pass null for the start string because getDateArray recomputes their dates from
     * the index alone.
     */
    private void activityForResult(int mIndex,String mDateStrStart) {
        Intent intent = new Intent();
        intent.putExtra("mIndex", mIndex);
        intent.putExtra("mDateStrStart", mDateStrStart);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Maps each clickable row to its index. Every branch except custom finishes at once; custom
     * waits for CommonDateActivity and returns through onActivityResult.
     */
    public void relItemOnclick(View view) {
        int id = view.getId();
        if (id == R.id.rel_data_today) {
            checkTextViewBySelected(INDEX_TODAY);
            activityForResult(INDEX_TODAY ,null);
        } else if (id == R.id.rel_data_week) {
            checkTextViewBySelected(INDEX_WEEK);
            activityForResult(INDEX_WEEK,null);
        } else if (id == R.id.rel_data_month) {
            checkTextViewBySelected(INDEX_MONTH);
            activityForResult(INDEX_MONTH ,null);
        } else if (id == R.id.rel_data_lastyue) {
            checkTextViewBySelected(INDEX_LASTYUE);
            activityForResult(INDEX_LASTYUE ,null);
        } else if (id == R.id.rel_data_custom) {
            checkTextViewBySelected(INDEX_CUSTOM);
            Intent intent = new Intent(this, CommonDateActivity.class);
            intent.putExtra("timeType", 1);
            // A nonzero "from_type" extra adds "lastYear" with the value -3 to the date screen's
            // request.
            if (getIntent().getIntExtra("from_type", 0) != 0) {
                intent.putExtra("lastYear", -3);
            }
            startActivityForResult(intent, REQUEST_DATE);
        } else if (id == R.id.rel_data_month3) {
            checkTextViewBySelected(INDEX_MONTH3);
            activityForResult(INDEX_MONTH3, null);
        } else if (id == R.id.rel_data_month6) {
            checkTextViewBySelected(INDEX_MONTH6);
            activityForResult(INDEX_MONTH6, null);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or unrelated result leaves this screen open, with the highlight already
        // moved to the custom row.
        if(resultCode == RESULT_OK && requestCode == REQUEST_DATE){
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // Both millisecond values are formatted in the device's default time zone; a missing
            // extra formats the 0 ms instant.
            startDate = sdf.format(data.getLongExtra("startTime",0));
            endDate = sdf.format(data.getLongExtra("endTime",0));
            L.i("lbin6666", "startDate:" + startDate + ",endDate:" + endDate);
            Intent intent=new Intent();
            intent.putExtra("mIndex", INDEX_CUSTOM);
            intent.putExtra("mDateStrStart", startDate);
            intent.putExtra("mDateStrEnd", endDate);
            setResult(RESULT_OK, intent);
            finish();
        }
    }


    /**
     * Builds the start and end strings from a result intent. Both start as today's date. With null
     * data they stay today while mIndex reports INDEX_DEFAULT. An unknown index also keeps today
     * for both ends and is returned unchanged.
     */
    public static ChooseDateInfo getDateArray(Intent data) {            //统一起始，结束时间字符串输出
        String mDataStr = DateUtils.getInstance().createDateToYMD();
        String mDataStrEnd = DateUtils.getInstance().createDateToYMD();
        String [] mDataTimes = {mDataStr,mDataStr};
        int mIndex = data != null ? data.getIntExtra("mIndex", INDEX_DEFAULT) : INDEX_DEFAULT;
        if (data != null) {
            switch (mIndex) {
                case INDEX_TODAY:
                    mDataTimes[0] = mDataStr;
                    mDataTimes[1] = mDataStr;
                    break;
                case INDEX_WEEK:
                    // Each rolling preset uses createDateToYMD with an offset argument (6, 29, 89
                    // or 179 below) for the start and today's date for the end.
                    mDataTimes[0] = DateUtils.getInstance().createDateToYMD(6);
                    mDataTimes[1] = DateUtils.getInstance().createDateToYMD();
                    break;
                case INDEX_MONTH:
                    mDataTimes[0] = DateUtils.getInstance().createDateToYMD(29);
                    mDataTimes[1] = DateUtils.getInstance().createDateToYMD();
                    break;
                case INDEX_LASTYUE:                                     //上一月：1号到月底
                    Calendar cal_1 = Calendar.getInstance();
                    // Moving back one month before setting day 1 gives the first day of the
                    // previous month.
                    cal_1.add(Calendar.MONTH, -1);
                    cal_1.set(Calendar.DAY_OF_MONTH, 1);
                    mDataTimes[0] = DateUtils.getInstance().createDateToYMD(cal_1.getTime());

                    Calendar cal_2 = Calendar.getInstance();
                    // Lenient Calendar treats day 0 as the day before the 1st, so this lands on
                    // the last day of the previous month; in March it yields the last day of
                    // February.
                    cal_2.set(Calendar.DAY_OF_MONTH, 0);
                    mDataTimes[1] = DateUtils.getInstance().createDateToYMD(cal_2.getTime());
                    break;
                case INDEX_CUSTOM:
                    // Both strings must be non-empty; if either is missing, both ends fall back to
                    // today rather than mixing one given date with today.
                    if (!TextUtils.isEmpty(data.getStringExtra("mDateStrStart")) && !TextUtils.isEmpty(data.getStringExtra("mDateStrEnd"))) {
                        mDataStr = data.getStringExtra("mDateStrStart");
                        mDataStrEnd = data.getStringExtra("mDateStrEnd");
                    }
                    mDataTimes[0]=mDataStr;
                    mDataTimes[1]=mDataStrEnd;
                    break;
                case INDEX_MONTH3:
                    mDataTimes[0] = DateUtils.getInstance().createDateToYMD(89);
                    mDataTimes[1] = DateUtils.getInstance().createDateToYMD();
                    break;
                case INDEX_MONTH6:
                    mDataTimes[0] = DateUtils.getInstance().createDateToYMD(179);
                    mDataTimes[1] = DateUtils.getInstance().createDateToYMD();
                    break;
                default:
                    break;
            }
        }
        ChooseDateInfo bean = new ChooseDateInfo();
        bean.mDataStr = mDataTimes[0];
        bean.mDataStrEnd = mDataTimes[1];
        bean.mIndex = mIndex;
        return bean;
    }

    /**
     * Plain holder returned by getDateArray: mDataStr is the start, mDataStrEnd the end, and
     * mIndex the index that produced them.
     */
    public static class ChooseDateInfo {       //统一起止时间弹出框输出
        public String mDataStr,mDataStrEnd;
        public int mIndex;
    }

}
