/*
 * Single-date calendar dialog built on CalendarChooseView, with month arrows and a year-month
 * title. The caller sets the initial date with setDate before showing, because onCreate passes it
 * to the view in initViews. initCalendar then loads the calendar data and the title, and
 * registListener wires up the arrows and date taps. Tapping a date in single-select mode reports
 * it to the OnDialogListener as a yyyy-MM-dd string and closes the dialog. The right arrow is
 * hidden whenever the view reports isOutRight for the present moment.
 */
package com.dramerio.model.membermanage.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.thridpart.view.CalendarChooseView;
import com.dramerio.model.thridpart.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CanlendarDialog extends com.dramerio.model.thridpart.dialog.BaseDialog implements View.OnClickListener,CalendarChooseView.OnItemClickListener{

    private SimpleDateFormat mSimpleDateFormat;
    private CalendarChooseView mCalendarView;
    private Date mCurrentDate;
    private ImageButton mIBtnLeft;
    private ImageButton mIBtnRight;
    private TextView mTvTitle;
    /**
     * Receives the chosen date string. It may stay null, in which case a tap only dismisses the
     * dialog.
     */
    private BaseDialog.OnDialogListener mDialogListener;

    public CanlendarDialog(Context context) {
        super(context, R.style.memeberManageDialogStyle);

        setBackKeyToDismiss(true);
        setCanceledOnTouchOutside(true);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_member_canlendar);

        initViews();
        initCalendar();
        registListener();
    }


    /**
     * Re-evaluates the right arrow's visibility whenever window focus changes, which also covers
     * the first display.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mIBtnRight.setVisibility( mCalendarView.isOutRight(new Date()) ? View.GONE :  View.VISIBLE );
    }

    private void initViews()
    {
        mTvTitle = (TextView)findViewById(R.id.calendarCenter);
        mIBtnLeft = (ImageButton)findViewById(R.id.calendarLeft);
        mIBtnRight = (ImageButton)findViewById(R.id.calendarRight);
        mCalendarView = (CalendarChooseView)findViewById(R.id.calendar);
        mCalendarView.setSelected(false);
        mCalendarView.setDate(mCurrentDate);
    }

    private void initCalendar()
    {
        try {

            // This formatter is also the output format in OnItemClick, and it is assigned before
            // anything here can throw.
            mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            mCalendarView.setCalendarData(mSimpleDateFormat.parse("2015-01-01"));

            // Expects year and month joined by '-'. A missing part throws, and the catch leaves
            // the title empty.
            String[] canllendars=mCalendarView.getYearAndmonth().split("-");
            mTvTitle.setText(canllendars[0] + "年" + canllendars[1] + "月");
        } catch (Exception e) {
            e.printStackTrace();
            mTvTitle.setText("");
        }
    }

    /**
     * Applies the same title formatting to the year-month strings returned by the arrow clicks. A
     * string without '-' throws on canllendars[1] and blanks the title.
     */
    private void updateCanlendarTitle(String yearAndMonth){
        try {
            String[] canllendars=yearAndMonth.split("-");
            mTvTitle.setText(canllendars[0] + "年" + canllendars[1] + "月");
        } catch (Exception e) {
            e.printStackTrace();
            mTvTitle.setText("");
        }
    }

    private void registListener()
    {
        mIBtnLeft.setOnClickListener(this);
        mIBtnRight.setOnClickListener(this);
        mCalendarView.setOnItemClickListener(this);
    }

    public void setOnDialogListener(BaseDialog.OnDialogListener listener){
        mDialogListener=listener;
    }

    /**
     * Must be called before the dialog is first shown, because initViews reads mCurrentDate during
     * onCreate.
     */
    public void setDate(String date) {
        mCurrentDate =new Date(DateUtils.getInstance().convertoDateYMD(date));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.calendarLeft) {
            updateCanlendarTitle(mCalendarView.clickLeftMonth());
            // A move to an earlier month always makes the right arrow visible again.
            mIBtnRight.setVisibility(View.VISIBLE);
        } else if (id == R.id.calendarRight) {
            updateCanlendarTitle(mCalendarView.clickRightMonth());
            mIBtnRight.setVisibility( mCalendarView.isOutRight( new Date() ) ? View.GONE : View.VISIBLE );
        }
    }

    @Override
    public void OnItemClick(Date selectedStartDate, Date selectedEndDate,
                            Date downDate)
    {
        // In multi-select mode taps are ignored here. Otherwise the tapped day (downDate) is
        // committed, and the dialog closes even when no listener is set.
        if(!mCalendarView.isSelectMore()){//是否多选日历
            if(mDialogListener!=null)
                mDialogListener.onDialogCommit(mSimpleDateFormat.format(downDate));
            dismiss();
        }
    }
}
