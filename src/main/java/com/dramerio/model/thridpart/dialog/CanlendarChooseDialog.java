/*
 * Shows a month calendar in a dialog and reports the picked start and end dates as yyyy-MM-dd
 * strings through a DateChooseListener, then closes. setDate and setSelectMore are read only once,
 * in onCreate, so they must be called before the dialog is first shown. The arrow buttons page the
 * CalendarChooseView by month and rebuild the title from the year-month string it returns. The
 * right arrow is hidden whenever the view reports isOutRight for the current time.
 */
package com.dramerio.model.thridpart.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.listener.DateChooseListener;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.view.CalendarChooseView;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class CanlendarChooseDialog extends BaseDialog implements View.OnClickListener, CalendarChooseView.OnItemClickListener {

    private TextView mTvTitle;
    private ImageButton mIBtnLeft;
    private ImageButton mIBtnRight;
    private CalendarChooseView mCalendarView;
    private Date mCurrentDate;
    private SimpleDateFormat mSimpleDateFormat;
    private DateChooseListener mDialogListener;

    /**
     * Read only by initViews, so a change made after the dialog is created never reaches the
     * calendar view.
     */
    private boolean isSelectMore = true;

    public void setSelectMore(boolean isSelectMore) {

        this.isSelectMore = isSelectMore;
    }

    public CanlendarChooseDialog(Context context) {
        super(context, R.style.ChooseDateDialogStyle);
        setBackKeyToDismiss(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choosedate_canlendar);
        initViews();
        initCalendar();
        registListener();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-checks the right arrow on every focus change, using the same rule as a right-arrow
        // click.
        mIBtnRight.setVisibility(mCalendarView.isOutRight(new Date()) ? View.GONE : View.VISIBLE);
    }

    private void initViews() {
        mTvTitle = (TextView) findViewById(R.id.calendarCenter);
        mIBtnLeft = (ImageButton) findViewById(R.id.calendarLeft);
        mIBtnRight = (ImageButton) findViewById(R.id.calendarRight);
        mCalendarView = (CalendarChooseView) findViewById(R.id.calendar);
        mCalendarView.setSelected(false);
        // mCurrentDate is still null here unless setDate ran before the dialog was created.
        mCalendarView.setDate(mCurrentDate);
        mCalendarView.setSelectMore(isSelectMore);
    }

    private void initCalendar() {
        try {
            // The formatter is created before the parse, so OnItemClick can still format dates
            // even if the lines after it throw.
            mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            mCalendarView.setCalendarData(mSimpleDateFormat.parse("2015-01-01"));
            // Expects a year-month string such as "2015-01", which splits on "-" into the title
            // "2015年01月". Any exception, such as fewer than two parts, is printed and leaves an
            // empty title.
            String[] canllendars = mCalendarView.getYearAndmonth().split("-");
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

    public void setOnDialogListener(DateChooseListener listener) {
        mDialogListener = listener;
    }

    public void setDate(String strdate) {
        // Builds mCurrentDate from strdate through DateUtils. It only affects the calendar if
        // called before onCreate runs initViews.
        mCurrentDate = new Date(DateUtils.getInstance().convertoDateYMD(strdate));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.calendarLeft) {
            updateCanlendarTitle(mCalendarView.clickLeftMonth());
            // Moving left always re-shows the right arrow without consulting isOutRight.
            mIBtnRight.setVisibility(View.VISIBLE);
        } else if (id == R.id.calendarRight) {
            updateCanlendarTitle(mCalendarView.clickRightMonth());
            // Same visibility rule as onWindowFocusChanged, checked after the view has already
            // moved to the new month.
            mIBtnRight.setVisibility(mCalendarView.isOutRight(new Date()) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate) {
        if (mCalendarView.isSelectMore()) {
        }

        if (mDialogListener != null) {
            // Both dates use yyyy-MM-dd. For example, a pick from 3 to 7 March 2015 is reported as
            // "2015-03-03" and "2015-03-07".
            mDialogListener.onDialogCommit(mSimpleDateFormat.format(selectedStartDate), mSimpleDateFormat.format(selectedEndDate));
        }
        // Dismisses after every item click, whether or not a listener is set.
        dismiss();
    }

}
