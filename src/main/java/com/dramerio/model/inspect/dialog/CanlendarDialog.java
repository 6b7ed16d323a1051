/*
 * Dialog that shows a month calendar with previous and next month buttons and reports a single
 * tapped day as a yyyy-MM-dd string to an OnDialogListener before closing. setDate must be called
 * before the dialog is first shown, because onCreate passes mCurrentDate to the calendar view.
 * onCreate binds the views, loads the calendar and title, then registers the click handlers, and
 * each month change rewrites the title from the year-month string the calendar view returns. The
 * next-month button is hidden whenever the calendar view's isOutRight reports true for the current
 * time.
 */
package com.dramerio.model.inspect.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dramerio.model.inspect.R;
import com.dramerio.model.thridpart.view.CalendarChooseView;
import com.dramerio.model.thridpart.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CanlendarDialog extends BaseDialog implements View.OnClickListener, CalendarChooseView.OnItemClickListener {

    private Date mCurrentDate;
    private CalendarChooseView mCalendarView;
    private TextView mTvTitle;

    private ImageButton mIBtnLeft;
    private ImageButton mIBtnRight;

    private SimpleDateFormat mSimpleDateFormat;
    private OnDialogListener mDialogListener;

    public CanlendarDialog(Context context) {
        super(context, R.style.vrpDialogStyle);
        setBackKeyToDismiss(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inspect_dialog_eval_canlendar);
        initViews();
        // initCalendar must follow initViews, which finds mCalendarView and mTvTitle; it also
        // creates mSimpleDateFormat, which OnItemClick needs later.
        initCalendar();
        registListener();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-evaluated on every focus change, once the calendar content has been loaded by
        // onCreate.
        mIBtnRight.setVisibility(mCalendarView.isOutRight(new Date()) ? View.GONE : View.VISIBLE);
    }

    private void initViews() {
        mTvTitle = (TextView) findViewById(R.id.calendarCenter);
        mIBtnLeft = (ImageButton) findViewById(R.id.calendarLeft);
        mIBtnRight = (ImageButton) findViewById(R.id.calendarRight);
        mCalendarView = (CalendarChooseView) findViewById(R.id.calendar);
        mCalendarView.setSelected(false);
        mCalendarView.setDate(mCurrentDate);
    }

    private void initCalendar() {
        try {
            mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date oldDate = mSimpleDateFormat.parse("2015-01-01");
            // The calendar receives a fixed start date parsed with the yyyy-MM-dd pattern; a parse
            // failure jumps to the catch and leaves the title empty.
            mCalendarView.setCalendarData(oldDate);
            String yearMonth = mCalendarView.getYearAndmonth();
            // The year-month string is split on "-": part 0 is shown as the year and part 1 as the
            // month, each followed by its suffix character. A string without "-" throws
            // ArrayIndexOutOfBoundsException, which the catch turns into an empty title.
            String dateTexts[] = yearMonth.split("-");
            mTvTitle.setText(dateTexts[0] + "年" + dateTexts[1] + "月");
        } catch (Exception e) {
            e.printStackTrace();
            mTvTitle.setText("");
        }
    }

    private void updateCanlendarTitle(String yearAndMonth) {
        try {
            String dateTexts[] = yearAndMonth.split("-");
            mTvTitle.setText(dateTexts[0] + "年" + dateTexts[1] + "月");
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
        mDialogListener = listener;
    }

    public void setDate(String date) {
        // The long returned by DateUtils.convertoDateYMD is used as epoch milliseconds for the new
        // Date.
        mCurrentDate = new Date(DateUtils.getInstance().convertoDateYMD(date));
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.calendarLeft) {
            updateCanlendarTitle(mCalendarView.clickLeftMonth());
            // Moving back a month always shows the right button again.
            mIBtnRight.setVisibility(View.VISIBLE);
        } else if (viewId == R.id.calendarRight) {
            updateCanlendarTitle(mCalendarView.clickRightMonth());
            mIBtnRight.setVisibility(mCalendarView.isOutRight(new Date()) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate) {
        // In multi-select mode taps are ignored here and the dialog stays open; otherwise downDate
        // is formatted as yyyy-MM-dd and the dialog closes even when no listener is set.
        if (!mCalendarView.isSelectMore()) {
            if (this.mDialogListener != null) {
                this.mDialogListener.onDialogCommit(mSimpleDateFormat.format(downDate));
            }
            this.dismiss();
        }

    }
}
