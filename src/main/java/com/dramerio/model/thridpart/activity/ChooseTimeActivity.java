/*
 * Lets the user choose a time range and returns it inside the ChooseTimeBean passed in under the
 * "chooseTime" extra. The bean's time code decides which row is highlighted on entry. Tapping a
 * preset row stores a new code and yyyy-MM-dd start and end strings into the same bean through
 * time and setStartAndEndDates, then returns the bean on the launching intent. The custom row
 * opens CommonDateActivity, and onActivityResult stores the returned millisecond range with code
 * 5. Codes run 0 today, 1 week, 2 month, 3 three months, 4 the tvYear/vrp_semester row, 5 custom.
 */
package com.dramerio.model.thridpart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.db.ChooseTimeBean;
import com.dramerio.model.thridpart.dialog.CanlendarChooseDialog;
import com.dramerio.model.thridpart.utils.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class ChooseTimeActivity extends BaseTitleBarActivity implements View.OnClickListener {

    private TextView tvWeek,tvToday,tvMonth,tvThreeMonth,tvYear,tvDefineTime;
    private RelativeLayout vrp_week,vrp_today,vrp_month,vrp_3month,vrp_semester;
    private RelativeLayout figureChooseTime_DefineTimeRL;
    private TextView figureChooseTime_starttime,figureChooseTime_endtime;
    private CanlendarChooseDialog mEventCanlendarDialogStart, mEventCanlendarDialogEnd;
    private ChooseTimeBean ctb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choosetimea);

        initViews();
        Intent it = getIntent();
        // getExtras() must be non-null and hold a ChooseTimeBean; the bean is changed in place and
        // sent back as the result.
        ctb = (ChooseTimeBean) it.getExtras().get("chooseTime");
        setSelectBg(ctb);
        if(ctb.getTime() == 5){//自定义
            initEdittext();
        }
    }

    /**
     * Only the label matching the code is coloured; codes outside 0 to 5 leave every label in its
     * default colour. The start and end views show the bean's strings whatever the code.
     */
    private void setSelectBg(ChooseTimeBean ctb) {
        if(ctb != null){
            figureChooseTime_starttime.setText(ctb.getStartTime());
            figureChooseTime_endtime.setText(ctb.getEndTime());

            if (ctb.getTime() == 0){
                tvToday.setTextColor(getResources().getColor(R.color.yellowFF860D));
            } else if (ctb.getTime() == 1){
                tvWeek.setTextColor(getResources().getColor(R.color.yellowFF860D));
            } else if (ctb.getTime() == 2){
                tvMonth.setTextColor(getResources().getColor(R.color.yellowFF860D));
            } else if (ctb.getTime() == 3){
                tvThreeMonth.setTextColor(getResources().getColor(R.color.yellowFF860D));
            } else if (ctb.getTime() == 4){
                tvYear.setTextColor(getResources().getColor(R.color.yellowFF860D));
            } else if (ctb.getTime() == 5){
                tvDefineTime.setTextColor(getResources().getColor(R.color.yellowFF860D));
            }
        }
    }

    /**
     * Runs only for code 5 and expects strings in the yyyy-MM-dd hh:mm:ss form; a string that
     * fails to parse is only printed as a stack trace.
     */
    private void initEdittext() {
        String starttime = ctb.getStartTime();
        String endtime = ctb.getEndTime();
        if(!TextUtils.isEmpty(starttime) && !TextUtils.isEmpty(endtime)){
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
    protected void onChangedTitleBarStyle(TextView tv_center, TextView tv_left, TextView tv_right) {
        super.onChangedTitleBarStyle(tv_center, tv_left, tv_right);
        tv_center.setText(R.string.choose_time);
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
     * Stores the code before computing the dates, so the bean's code and range change together.
     * Each preset uses formatDateToSeconds with an offset (0, 6, 29, 89 or 179) for the start and
     * formatDateToSeconds(0) for the end, and setStartAndEndDates reduces both to yyyy-MM-dd.
     */
    private void time(int type) {
        ctb.setTime(type);
        switch (type) {
            case 0:
                setStartAndEndDates(DateUtils.getInstance().formatDateToSeconds(0), DateUtils.getInstance().formatDateToSeconds(0));
                break;
            case 1:
                setStartAndEndDates(DateUtils.getInstance().formatDateToSeconds(6), DateUtils.getInstance().formatDateToSeconds(0));
                break;
            case 2:
                setStartAndEndDates(DateUtils.getInstance().formatDateToSeconds(29), DateUtils.getInstance().formatDateToSeconds(0));
                break;
            case 3:
                setStartAndEndDates(DateUtils.getInstance().formatDateToSeconds(89), DateUtils.getInstance().formatDateToSeconds(0));
                break;
            case 4:
                setStartAndEndDates(DateUtils.getInstance().formatDateToSeconds(179), DateUtils.getInstance().formatDateToSeconds(0));
                break;
            // Code 5 leaves the dates unchanged; custom ranges arrive through onActivityResult
            // instead.
            case 5:

                break;
            // Any other code gets today as both start and end.
            default:
                setStartAndEndDates(DateUtils.getInstance().formatDateToSeconds(0), DateUtils.getInstance().formatDateToSeconds(0));
                break;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Row ids map to codes 0 to 4 in the same order as the switch in time.
        if (id == R.id.vrp_today) {
            this.selectTime(0);
        } else if (id == R.id.vrp_week) {
            this.selectTime(1);
        } else if (id == R.id.vrp_month) {
            this.selectTime(2);
        } else if (id == R.id.vrp_3month) {
            this.selectTime(3);
        } else if (id == R.id.vrp_semester) {
            this.selectTime(4);
        } else if (id == R.id.figureChooseTime_DefineTimeRL) {
            Intent intent = new Intent(this, CommonDateActivity.class);
            intent.putExtra("timeType", 1);
            startActivityForResult(intent, REQUEST_TIME);
        }
    }
    /**
     * Declaring an instance field after its first use is legal in Java; results with any other
     * request code are ignored.
     */
    private final int REQUEST_TIME = 1;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // setStartAndEndDates runs before setTime(5). A missing extra reads as 0 milliseconds.
        if (resultCode == RESULT_OK && requestCode == REQUEST_TIME) {
            Intent it=new Intent();
            setStartAndEndDates(data.getLongExtra("startTime", 0), data.getLongExtra("endTime", 0));
            ctb.setTime(5);
            it.putExtra("chooseTime", ctb);
            setResult(RESULT_OK,it);
            finish();
        }
    }

    /**
     * Returns the launching intent itself, with the updated bean replacing its "chooseTime" extra,
     * whereas onActivityResult builds a new intent. Negative indices do nothing, though every
     * caller passes 0 to 4.
     */
    private void selectTime(int index) {
        if (index >= 0) {
            time(index);
            Intent intent = getIntent();
            intent.putExtra("chooseTime", ctb);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Formats in the device's default time zone and keeps only the calendar day, so the time of
     * day is dropped from both strings.
     */
    private void setStartAndEndDates(long startTime, long endTime) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        String startDate = sf.format(startTime);
        ctb.setStartTime(startDate);
        String endDate = sf.format(endTime);
        ctb.setEndTime(endDate);
    }
}
