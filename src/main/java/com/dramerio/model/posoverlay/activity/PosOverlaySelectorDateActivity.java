/*
 * Lets the user choose one day (yesterday, today, or a day from a calendar dialog) and returns it
 * as a Calendar under "choose_date" with RESULT_OK. The incoming "choose_date" Calendar decides
 * which of the three options is highlighted on open, and its date is shown beside the Other
 * option. Yesterday and Today return at once. Other opens a TimesSquareDialog seeded with the
 * current choice and returns only when the picked date is not later than now. Failure events
 * arrive through EventBus between onResume and onStop and are only logged.
 */
package com.dramerio.model.posoverlay.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.dialog.TimesSquareDialog;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import demo.ulucu.com.posoverlay.R;

import java.util.Calendar;
import java.util.Date;

public class PosOverlaySelectorDateActivity extends BaseTitleBarActivity implements View.OnClickListener {

    private Context mContext;

    private TextView mTxtYesterday;
    private TextView mTxtToday;
    private TextView mTxtOther;
    private TextView mTxtOtherInfo;

    private Calendar mCalendar;
    private TimesSquareDialog mDateSquareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_posoverlay_selectordate);
        initViews();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check avoids registering twice, since onResume can run again after a pause without
        // onStop in between.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop(){
        // Unregistering in onStop pairs with the onResume registration, so failure events are not
        // received while the screen is stopped.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void onEventMainThread(VolleyEntity entity) {
        L.d("jdoe", "查询失败，" + entity.getMsg());

    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(getString(R.string.str_posoverlay_24));
        right.setVisibility(View.GONE);
        right.setText(R.string.str_posoverlay_25);
    }

    private void initViews() {
        mTxtYesterday = (TextView) findViewById(R.id.posoverlay_selector_date_txt_yesterday);
        mTxtYesterday.setOnClickListener(this);
        mTxtToday = (TextView) findViewById(R.id.posoverlay_selector_date_txt_today);
        mTxtToday.setOnClickListener(this);
        mTxtOther = (TextView) findViewById(R.id.posoverlay_selector_date_txt_other);
        mTxtOther.setOnClickListener(this);
        mTxtOtherInfo = (TextView) findViewById(R.id.posoverlay_selector_date_txt_other_info);
    }

    @Override
    public void onTitleBarClickRight(View view) {
        super.onTitleBarClickRight(view);
    }

    private void selectAndFinish(){
        Intent intent = new Intent();
        intent.putExtra("choose_date", mCalendar);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void initData() {
        // The caller must pass a Calendar under "choose_date"; updateDate dereferences it without
        // a null check.
        mCalendar = (Calendar) getIntent().getSerializableExtra("choose_date");
        updateDate();
    }

    /**
     * Compares the chosen time with today's local midnight to decide which option to highlight.
     */
    private void updateDate(){
        Calendar now = Calendar.getInstance();
        now.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        long timeDiff = now.getTimeInMillis() - mCalendar.getTimeInMillis();
        // Worked example: a choice of today 09:00 gives a negative difference (Today). Yesterday
        // 23:00 gives one hour, and yesterday 00:00 gives exactly 86,400,000 ms; both are
        // Yesterday. Two days ago at 23:00 gives 25 hours (Other).
        if (timeDiff <= 0) {
            updateView(Index.Today);
        } else if (timeDiff > 0 && timeDiff <= 86400000) {
            updateView(Index.Yesterday);
        } else {
            updateView(Index.Other);
        }
        // The Other label always shows the incoming date, whichever option is highlighted.
        mTxtOtherInfo.setText(DateUtils.getInstance().createDateToYMD(mCalendar.getTimeInMillis()));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.posoverlay_selector_date_txt_yesterday) {
            updateView(Index.Yesterday);
            // Yesterday keeps the current time of day, one calendar day back, rather than
            // midnight.
            mCalendar = Calendar.getInstance();
            mCalendar.add(Calendar.DAY_OF_MONTH, -1);
            selectAndFinish();
        } else if (id == R.id.posoverlay_selector_date_txt_today) {
            updateView(Index.Today);
            // Today returns the current instant, not midnight.
            mCalendar = Calendar.getInstance();
            selectAndFinish();
        } else if (id == R.id.posoverlay_selector_date_txt_other) {
            updateView(Index.Other);
            // The dialog opens on the date currently held in mCalendar.
            mDateSquareDialog = new TimesSquareDialog(mContext, mCalendar.getTime(),
                    new TimesSquareDialog.OnDateSelectedListener() {
                @Override
                public void onDateSelected(Date date) {
                    mDateSquareDialog.dismiss();
                    // A pick later than the current instant closes the dialog but leaves this
                    // screen open with no result set.
                    if (date.getTime() > System.currentTimeMillis()) {//时间超出今日
                        L.d("jdoe", "时间超出今日，取消操作");
                    } else {
                        mCalendar = Calendar.getInstance();
                        mCalendar.setTimeInMillis(date.getTime());
                        mTxtOtherInfo.setText(DateUtils.getInstance().createDateToYMD(mCalendar.getTimeInMillis()));
                        selectAndFinish();
                    }
                }
            });
            mDateSquareDialog.show();
        }
    }

    private enum Index {Yesterday, Today, Other}

    /**
     * Paints exactly one option in the accent color and resets the other two, so each case leaves
     * a single option highlighted.
     */
    private void updateView(Index index) {
        switch (index) {
            case Yesterday:
                mTxtYesterday.setTextColor(getResources().getColor(R.color.yellowFF860D));
                mTxtToday.setTextColor(getResources().getColor(R.color.ulu20_333333));
                mTxtOther.setTextColor(getResources().getColor(R.color.ulu20_333333));
                break;
            case Today:
                mTxtToday.setTextColor(getResources().getColor(R.color.yellowFF860D));
                mTxtYesterday.setTextColor(getResources().getColor(R.color.ulu20_333333));
                mTxtOther.setTextColor(getResources().getColor(R.color.ulu20_333333));
                break;
            case Other:
                mTxtOther.setTextColor(getResources().getColor(R.color.yellowFF860D));
                mTxtToday.setTextColor(getResources().getColor(R.color.ulu20_333333));
                mTxtYesterday.setTextColor(getResources().getColor(R.color.ulu20_333333));
                break;
        }
    }

}
