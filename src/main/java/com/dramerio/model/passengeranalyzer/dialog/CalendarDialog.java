/*
 * A date-picker dialog built around MonthDateView. The arrow buttons and the today button move the
 * view. Tapping a day formats the selected year, month and day into a string, hands it to the
 * callback and closes the dialog. setCallback must be called before a day is tapped: with no
 * callback, a tap does nothing and the dialog stays open. The back key and touches outside close
 * it by default, using the same key rule as BaseDialog even though this class extends Dialog
 * directly.
 */
package com.dramerio.model.passengeranalyzer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.library.model.passengeranalyzer.R;
import com.dramerio.model.passengeranalyzer.utils.AnaDateUtils;
import com.dramerio.model.passengeranalyzer.view.MonthDateView;

public class CalendarDialog extends Dialog implements DialogInterface.OnKeyListener {

    protected Context mContext;
    private MonthDateView monthDateView;
    private TextView tv_date, tv_week;
    private TextView tv_today;
    private TextView iv_left, iv_right;
    private LinearLayout lay_bg;
    private DialogCallBack callback;
    private boolean mIsBackKeyDismiss = false;

    public CalendarDialog(Context context) {
        super(context, R.style.analyzerDialogStyle);
        this.mContext = context;
        this.setOnKeyListener(this);
        // Enables back-key dismissal, so onKey returns false and the back press proceeds.
        setBackKeyToDismiss(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_calendar);
        initViews();
        initListener();
    }

    private void initViews() {

        iv_left = (TextView) findViewById(R.id.tv_left);
        iv_right = (TextView) findViewById(R.id.tv_right);
        // The arrow buttons are TextViews whose labels come from string resources.
        iv_left.setText(R.string.week_string7);
        iv_right.setText(R.string.week_string8);
        monthDateView = (MonthDateView) findViewById(R.id.monthDateView);
        tv_date = (TextView) findViewById(R.id.date_text);
        tv_week = (TextView) findViewById(R.id.week_text);
        tv_today = (TextView) findViewById(R.id.tv_today);
        lay_bg = (LinearLayout) findViewById(R.id.lay_bg);

        lay_bg.setBackgroundResource(R.drawable.dialog_bg_analyzer_detail);
        lay_bg.setPadding(10, 10, 10, 10);

        // Hands the header views and arrow buttons to the month view so it can update them when
        // the month changes.
        monthDateView.setTextView(tv_date, tv_week, iv_left, iv_right);
    }


    private void initListener() {
        monthDateView.setDateClick(new MonthDateView.DateClick() {
            @Override
            public void onClickOnDate() {
                int year = monthDateView.getmSelYear();
                int month = monthDateView.getmSelMonth() + 1;
                int day = monthDateView.getmSelDay();
                // A selected day of 0 produces no callback and keeps the dialog open.
                if (day != 0) {
                    if (callback != null) {
                        // Passes the month exactly as the view reports it, with the pattern
                        // yyyy年MM月dd日. The dialog is dismissed only on this branch.
                        callback.callback(AnaDateUtils.getTimeByYMD(year, monthDateView.getmSelMonth(), day, "yyyy年MM月dd日"));
                        dismiss();
                    }
                }
            }
        });
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation is left to the month view; the dialog keeps no calendar state of its
                // own.
                monthDateView.onLeftClick();
            }
        });
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthDateView.onRightClick();
            }
        });
        tv_today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthDateView.setTodayToView();
            }
        });
    }

    public void setBackKeyToDismiss(boolean isBackKeyDismiss) {
        mIsBackKeyDismiss = isBackKeyDismiss;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Same rule as BaseDialog: on the first back event, return true (swallow it) only while
        // dismissal by back key is disabled.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return !mIsBackKeyDismiss;
        }

        return false;
    }

    public void setCallback(DialogCallBack callback) {
        this.callback = callback;
    }

    /**
     * Receives the formatted date string chosen in the calendar.
     */
    public interface DialogCallBack {
        void callback(String date);
    }
}
