/*
 * Lets the user pick a reporting period, either a preset or a custom range, and returns it as a
 * ChoostimeBean in the "chooseTime" result extra. The bean arrives in the same extra, and its time
 * code selects the highlighted label: 0 today, 1 week, 2 month, 3 three months, 4 the tvYear label
 * (chosen through the vrp_semester row) and 5 custom. A preset tap stores the code, derives start
 * and end dates through DateUtils and finishes at once. The custom row opens CommonDateActivity,
 * and its result fills the dates, sets code 5 and finishes.
 */
package com.dramerio.model.figurewarming.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.model.figurewarming.R;
import com.dramerio.model.figurewarming.model.ChoostimeBean;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.activity.CommonDateActivity;
import com.dramerio.model.thridpart.dialog.CanlendarChooseDialog;
import com.dramerio.model.thridpart.utils.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class FigureChooseTimeActivity extends BaseTitleBarActivity implements View.OnClickListener {


    private TextView tvToday;
    private TextView tvWeek;
    private TextView tvMonth;
    private TextView tvThreeMonth;
    private TextView tvYear;
    private RelativeLayout vrp_week;
    private RelativeLayout vrp_today;
    private RelativeLayout vrp_month;//一个月
    private RelativeLayout vrp_3month;//三个月
    private RelativeLayout vrp_semester;//当学期
    private TextView tvDefineTime;
    private TextView figureChooseTime_starttime;
    private TextView figureChooseTime_endtime;
    private RelativeLayout figureChooseTime_DefineTimeRL;
    private CanlendarChooseDialog mEventCanlendarDialogStart;
    private CanlendarChooseDialog mEventCanlendarDialogEnd;

    /**
     * Request code that ties onActivityResult back to the CommonDateActivity launch.
     */
    private final int REQUEST_TIME = 1;

    private ChoostimeBean ctb;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.figurechoosetimea);
        initViews();
        Intent it = getIntent();
        // The caller must supply this extra; getTime is called on it right after.
        ctb = (ChoostimeBean) it.getExtras().get("chooseTime");
        setSelectBg(ctb);
        // Only code 5, the custom range, goes through initEdittext.
        if (ctb.getTime() == 5) {
            initEdittext();
        }

    }

    private void setSelectBg(ChoostimeBean ctb) {
        if (ctb != null) {
            // The start and end strings are shown for every code, not only for the custom one.
            figureChooseTime_starttime.setText(ctb.getStartTime());
            figureChooseTime_endtime.setText(ctb.getEndTime());
            if (ctb.getTime() == 0) {
                tvToday.setTextColor(getResources().getColor(R.color.yellowFF860D));
            } else if (ctb.getTime() == 1) {
                tvWeek.setTextColor(getResources().getColor(R.color.yellowFF860D));
            } else if (ctb.getTime() == 2) {
                tvMonth.setTextColor(getResources().getColor(R.color.yellowFF860D));
            } else if (ctb.getTime() == 3) {
                tvThreeMonth.setTextColor(getResources().getColor(R.color.yellowFF860D));
            } else if (ctb.getTime() == 4) {
                tvYear.setTextColor(getResources().getColor(R.color.yellowFF860D));
            } else if (ctb.getTime() == 5) {
                tvDefineTime.setTextColor(getResources().getColor(R.color.yellowFF860D));
            }
        }
    }

    private void initEdittext() {
        String starttime = ctb.getStartTime();
        String endtime = ctb.getEndTime();

        // Runs only when both strings are non-empty; a parse failure on the start is printed and
        // does not stop the end from being tried.
        if (!TextUtils.isEmpty(starttime) && !TextUtils.isEmpty(endtime)) {
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            try {
                sdf1.format(sdf2.parse(starttime));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            try {
                sdf1.format(sdf2.parse(endtime));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onChangedTitleBarStyle(TextView tvcenter, TextView tvleft, TextView tvright) {
        super.onChangedTitleBarStyle(tvcenter, tvleft, tvright);
        tvcenter.setText(R.string.choose_time);
    }

    private void initViews() {
        tvToday = (TextView) findViewById(R.id.tvToday);
        tvWeek = (TextView) findViewById(R.id.tvWeek);
        tvMonth = (TextView) findViewById(R.id.tvMonth);
        tvThreeMonth = (TextView) findViewById(R.id.tvThreeMonth);
        tvYear = (TextView) findViewById(R.id.tvYear);
        tvDefineTime = (TextView) findViewById(R.id.tvDefineTime);
        vrp_week = (RelativeLayout) findViewById(R.id.vrp_week);
        vrp_week.setOnClickListener(this);
        vrp_today = (RelativeLayout) findViewById(R.id.vrp_today);
        vrp_today.setOnClickListener(this);
        vrp_month = (RelativeLayout) findViewById(R.id.vrp_month);
        vrp_month.setOnClickListener(this);
        vrp_3month = (RelativeLayout) findViewById(R.id.vrp_3month);
        vrp_3month.setOnClickListener(this);
        vrp_semester = (RelativeLayout) findViewById(R.id.vrp_semester);
        vrp_semester.setOnClickListener(this);

        figureChooseTime_DefineTimeRL = (RelativeLayout) findViewById(R.id.figureChooseTime_DefineTimeRL);
        figureChooseTime_DefineTimeRL.setOnClickListener(this);
        figureChooseTime_starttime = (TextView) findViewById(R.id.figureChooseTime_starttime);
        figureChooseTime_endtime = (TextView) findViewById(R.id.figureChooseTime_endtime);

    }

    /**
     * Each preset passes a day offset to formatDateToSeconds for the start and -1 for the end, and
     * setStartAndEndDates formats both as yyyy-MM-dd. Offsets 0, 6, 29, 89 and 179 go with codes 0
     * to 4; for example code 2 uses 29 for the start.
     */
    private void applyTimePreset(int time) {
        ctb.setTime(time);
        switch (time) {
            case 0:
                setStartAndEndDates(
                        DateUtils.getInstance().formatDateToSeconds(0),
                        DateUtils.getInstance().formatDateToSeconds(-1));
                break;
            case 1:
                setStartAndEndDates(
                        DateUtils.getInstance().formatDateToSeconds(6),
                        DateUtils.getInstance().formatDateToSeconds(-1));

                break;
            case 2:
                setStartAndEndDates(
                        DateUtils.getInstance().formatDateToSeconds(29),
                        DateUtils.getInstance().formatDateToSeconds(-1));

                break;
            case 3:
                setStartAndEndDates(
                        DateUtils.getInstance().formatDateToSeconds(89),
                        DateUtils.getInstance().formatDateToSeconds(-1));

                break;
            case 4:
                setStartAndEndDates(
                        DateUtils.getInstance().formatDateToSeconds(179),
                        DateUtils.getInstance().formatDateToSeconds(-1));

                break;
            // Custom range: the dates come from onActivityResult, so they are left as they are.
            case 5:

                break;
            // Any unknown code falls back to the same dates as the today preset, while the stored
            // code keeps the unknown value.
            default:
                setStartAndEndDates(
                        DateUtils.getInstance().formatDateToSeconds(0),
                        DateUtils.getInstance().formatDateToSeconds(-1));

                break;
        }

    }

    @Override
    public void onClick(View view) {

        int viewId = view.getId(); // 视图ID
        if (viewId == R.id.vrp_today) {
            selectTime(0);

        } else if (viewId == R.id.vrp_week) {
            selectTime(1);


        } else if (viewId == R.id.vrp_month) {
            selectTime(2);

        } else if (viewId == R.id.vrp_3month) {

            selectTime(3);

        } else if (viewId == R.id.vrp_semester) {

            selectTime(4);


        } else if (viewId == R.id.figureChooseTime_DefineTimeRL) {

            // The picker's answer returns through onActivityResult under REQUEST_TIME.
            startActivityForResult(new Intent(this, CommonDateActivity.class)
                    .putExtra("timeType", 1), REQUEST_TIME);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or unrelated result leaves the screen open with the bean unchanged.
        if (RESULT_OK == resultCode && requestCode == REQUEST_TIME) {
            Intent it = new Intent();
            // Missing extras default to 0L, which formats as the date of the epoch instant in the
            // default time zone.
            setStartAndEndDates(
                    data.getLongExtra("startTime", 0L),
                    data.getLongExtra("endTime", 0L));

            // Marks the bean as custom, so the next time this screen opens it highlights the
            // custom label and runs initEdittext.
            ctb.setTime(5);
            it.putExtra("chooseTime", ctb);
            setResult(RESULT_OK, it);
            finish();
        }

    }

    private void selectTime(int time) {
        if (time >= 0) {
            applyTimePreset(time);
            // Reuses the launching intent as the result, so its other extras go back too, with
            // chooseTime replaced by the updated bean; the custom path builds a fresh intent
            // instead.
            Intent it = getIntent();
            it.putExtra("chooseTime", ctb);
            setResult(RESULT_OK, it);
            finish();
        }
    }

    /**
     * SimpleDateFormat.format accepts a Long as a Number of epoch milliseconds, so raw millisecond
     * values are formatted directly and only the day part is kept.
     */
    private void setStartAndEndDates(long startMillis, long endMillis) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        ctb.setStartTime(simpleDateFormat.format(startMillis));
        ctb.setEndTime(simpleDateFormat.format(endMillis));
    }
}
