/*
 * Shows a month calendar in a dialog, reports the tapped day to a listener as a yyyy-MM-dd string,
 * then closes. The caller sets the listener and must call setDate before the dialog is first
 * shown, because onCreate hands mCurrentDate to the CalendarView. onCreate finds the views, loads
 * the calendar and its title, then registers click handlers. The left and right arrows page
 * through months and keep the year/month title in step, and the right arrow is hidden whenever
 * CalendarView.isOutRight reports true for today.
 */
package com.dramerio.evaluation.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.thridpart.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Extends com.dramerio.evaluation.view.BaseDialog, not the BaseDialog in this package, and takes that
 * class's OnDialogListener.
 */
public class CanlendarDialog extends com.dramerio.evaluation.view.BaseDialog implements View.OnClickListener,
        CalendarView.OnItemClickListener {

    private TextView mTvTitle;
    private ImageButton mIBtnLeft;
    private ImageButton mIBtnRight;
    private CalendarView mCalendarView;

    private com.dramerio.evaluation.view.BaseDialog.OnDialogListener mDialogListener;
    private SimpleDateFormat mSimpleDateFormat;
    private Date mCurrentDate;

    /**
     * Touches outside the dialog cancel it. The back key is passed to the parent's
     * setBackKeyToDismiss(true).
     */
    public CanlendarDialog(Context context) {
        super(context, R.style.vrpDialogStyle);
        setBackKeyToDismiss(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_eval_canlendar);

        // Order matters: initCalendar and registListener use views that initViews assigns, and
        // OnItemClick needs the formatter that initCalendar creates.
        initViews();
        initCalendar();
        registListener();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Sets the right arrow's visibility from the loaded month, hiding the arrow when
        // isOutRight(today) is true.
        mIBtnRight.setVisibility(mCalendarView.isOutRight(new Date())
                ? View.GONE : View.VISIBLE);
    }

    private void initViews() {
        mTvTitle = (TextView) findViewById(R.id.calendarCenter);
        mIBtnLeft = (ImageButton) findViewById(R.id.calendarLeft);
        mIBtnRight = (ImageButton) findViewById(R.id.calendarRight);
        mCalendarView = (CalendarView) findViewById(R.id.calendar);
        mCalendarView.setSelected(false);

        // mCurrentDate is still null here unless setDate was called before the first show.
        mCalendarView.setDate(mCurrentDate);
    }

    private void initCalendar() {
        try {
            mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // The formatter is assigned before the parse, so it exists for OnItemClick even if
            // this parse throws. The calendar data is always loaded from the fixed start date
            // 2015-01-01.
            mCalendarView.setCalendarData(mSimpleDateFormat.parse("2015-01-01"));

            String[] canllendars = mCalendarView.getYearAndmonth().split("-");
            // For a value like "2016-03", the split gives 2016 and 03 and the title reads
            // 2016年03月. A value with fewer than two parts throws, and the catch then clears the
            // title.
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

    public void setOnDialogListener(com.dramerio.evaluation.view.BaseDialog.OnDialogListener listener) {
        mDialogListener = listener;
    }

    public void setDate(String date) {
        mCurrentDate = new Date(
                DateUtils.getInstance().convertoDateYMD(date));
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.calendarLeft) {
            updateCanlendarTitle(mCalendarView.clickLeftMonth());
            // After paging left the arrow is shown with no isOutRight check.
            mIBtnRight.setVisibility(View.VISIBLE);
        } else if (id == R.id.calendarRight) {
            updateCanlendarTitle(mCalendarView.clickRightMonth());
            // Checked again after each forward page, so the arrow disappears once
            // isOutRight(today) becomes true.
            mIBtnRight.setVisibility(mCalendarView.isOutRight(new Date())
                    ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void OnItemClick(Date selectedStartDate, Date selectedEndDate,
            Date downDate) {
        // In multi-select mode the tap is ignored here and the dialog stays open. In single mode
        // the dialog commits downDate formatted as yyyy-MM-dd and closes.
        if (!mCalendarView.isSelectMore()) {
            if (mDialogListener != null) {
                mDialogListener.onDialogCommit(
                        mSimpleDateFormat.format(downDate));
            }
            // Dismisses even when no listener is set, in which case the chosen date is not
            // reported to anyone.
            dismiss();
        }
    }

}
