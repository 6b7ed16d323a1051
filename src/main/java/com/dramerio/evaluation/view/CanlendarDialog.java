/*
 * Calendar dialog for picking a single day. onCreate inflates the layout, points the CalendarView
 * at the date given to setDate, fills the month title and wires the arrow buttons. The left and
 * right buttons page through months and keep the title in step, while the right arrow is hidden
 * whenever the calendar reports today as out to the right. Tapping a day outside multi-select mode
 * hands it to the listener as a yyyy-MM-dd string and closes the dialog.
 */
package com.dramerio.evaluation.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dramerio.evaluation.dialog.CalendarView;
import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.thridpart.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class CanlendarDialog extends BaseDialog implements View.OnClickListener, CalendarView.OnItemClickListener {

    private TextView mTvTitle;
    private ImageButton mIBtnLeft;
    private ImageButton mIBtnRight;
    private CalendarView mCalendarView;
    private OnDialogListener mDialogListener;
    private Date mCurrentDate;
    private SimpleDateFormat mSimpleDateFormat;

    public CanlendarDialog(Context context) {
        super(context, R.style.PassengerDialogStyle);
        // With both settings enabled, a back press or an outside touch closes the dialog.
        setBackKeyToDismiss(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_eval_canlendar);
        initViews();
        initCalendar();
        registListener();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Checked again on every window focus change, for example when the dialog first appears.
        mIBtnRight.setVisibility(mCalendarView.isOutRight(new Date()) ? View.GONE
                : View.VISIBLE);
    }

    private void initViews() {
        mTvTitle = (TextView) findViewById(R.id.calendarCenter);
        mIBtnLeft = (ImageButton) findViewById(R.id.calendarLeft);
        mIBtnRight = (ImageButton) findViewById(R.id.calendarRight);
        mCalendarView = (CalendarView) findViewById(R.id.calendar);
        mCalendarView.setSelected(false);
        // mCurrentDate is only set by setDate, so setDate has to be called before the dialog is
        // first shown for the date to reach the calendar.
        mCalendarView.setDate(mCurrentDate);
    }

    private void initCalendar() {
        try {
            // The same formatter later formats the tapped day in OnItemClick, so it must exist
            // before any item click.
            mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            mCalendarView.setCalendarData(mSimpleDateFormat.parse("2015-01-01"));
            String[] canllendars = mCalendarView.getYearAndmonth().split("-");
            // Expects year and month separated by a dash. If the second part is missing, an
            // exception is thrown and the catch leaves the title blank.
            mTvTitle.setText(canllendars[0] + "年" + canllendars[1] + "月");
        } catch (Exception e) {
            e.printStackTrace();
            mTvTitle.setText("");
        }
    }

    private void updateCanlendarTitle(String yearAndMonth) {
        try {
            String[] canllendars = yearAndMonth.split("-");
            mTvTitle.setText(canllendars[0] + "年" + canllendars[1] + "月");
        } catch (Exception e) {
            e.printStackTrace();
            mTvTitle.setText("");
        }
    }

    private void registListener() {
        mIBtnLeft.setOnClickListener(this);
        mIBtnRight.setOnClickListener(this);
        mCalendarView.setOnItemClickListener(this);
    }

    public void setOnDialogListener(OnDialogListener listener) {
        this.mDialogListener = listener;
    }

    public void setDate(String date) {
        mCurrentDate = new Date(DateUtils.getInstance().convertoDateYMD(date));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.calendarLeft) {
            updateCanlendarTitle(mCalendarView.clickLeftMonth());
            // Going back a month always makes the forward arrow available again.
            mIBtnRight.setVisibility(View.VISIBLE);
        } else if (id == R.id.calendarRight) {
            updateCanlendarTitle(mCalendarView.clickRightMonth());
            mIBtnRight
                    .setVisibility(mCalendarView.isOutRight(new Date()) ? View.GONE
                            : View.VISIBLE);
        }
    }

    @Override
    public void OnItemClick(Date selectedStartDate, Date selectedEndDate,
                            Date downDate) {
        if (!mCalendarView.isSelectMore()) {
            if (mDialogListener != null)
                mDialogListener
                        .onDialogCommit(mSimpleDateFormat.format(downDate));
            dismiss();
        }
    }

}
