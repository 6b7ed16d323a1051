/*
 * Shows a calendar date picker in an undimmed dialog that fills the display width and the display
 * height minus the status bar, under a title bar whose left view closes it. onCreate inflates the
 * title bar and builds the calendar once, from the first of the month two years back to one day
 * ahead. Each valid pick goes to the caller's OnDateSelectedListener, and rejected ones show a
 * toast. A date given through setSelectDate is selected when the calendar is built and again on
 * every show().
 */
package com.dramerio.model.thridpart.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.L;
import com.dramerio.library.model.thridpart.R;
import com.dramerio.library.timessquare.CalendarCellDecorator;
import com.dramerio.library.timessquare.CalendarPickerView;
import com.dramerio.library.timessquare.SampleDecorator;
import com.dramerio.model.thridpart.utils.DateUtils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimesSquareDialog extends BaseDialog {
	
	/**
	 * Set in initCalendar during onCreate, so it is null until the dialog is first shown.
	 */
	private CalendarPickerView dialogView;
	/**
	 * Title bar views set by initTitle; protected, so subclasses can reach them.
	 */
	protected TextView mTvCenter,mTvLeft,mTvRight, mTvSmall;
	private OnDateSelectedListener mDateListener;
	/**
	 * Null keeps today's selection.
	 */
	private Date mSelectDate = null;
	public TimesSquareDialog(Context context, OnDateSelectedListener dateListener) {
		super(context, R.style.DialogCalendarStyle);
		setBackKeyToDismiss(true);
		mDateListener = dateListener;
	}
	
	public TimesSquareDialog(Context context, Date selectDate, OnDateSelectedListener dateListener) {
		super(context, R.style.DialogCalendarStyle);
		setBackKeyToDismiss(true);
		mDateListener = dateListener;
		setSelectDate(selectDate);
	}
	
	public void setSelectDate(Date selectDate) {
		mSelectDate = selectDate;
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_times_square);
        
        resetWindowSize();
        initTitle();
        initCalendar();
    }
	
	private void initTitle() {
		// ViewStub.inflate replaces the stub and works only once, which holds because onCreate
		// runs once per dialog.
		View titleBarView = ((ViewStub)findViewById(R.id.viewstub_common_titlebar)).inflate();
		mTvCenter = (TextView) titleBarView.findViewById(R.id.tv_viewstub_titlebar_title);
		mTvLeft = (TextView) titleBarView.findViewById(R.id.tv_viewstub_titlebar_left);
		mTvRight = (TextView) titleBarView.findViewById(R.id.tv_viewstub_titlebar_right1);
		mTvSmall = (TextView) titleBarView.findViewById(R.id.tv_viewstub_titlebar_title_small);
		// Only the title and the left close view stay visible.
		mTvRight.setVisibility(View.GONE);
		mTvSmall.setVisibility(View.GONE);
		mTvCenter.setText(R.string.str_thirdpart_str_27);
		mTvLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	private void initCalendar() {
		dialogView = (CalendarPickerView) findViewById(R.id.dialog_times_square_calendar_view);
		// Example: called mid-month, the start is the 1st of that month two years earlier; the end
		// is the current moment plus one day.
		Calendar lastYear = Calendar.getInstance();  
		lastYear.set(Calendar.DAY_OF_MONTH, 1);
		lastYear.add(Calendar.YEAR, -2);
		Calendar nextYear = Calendar.getInstance();  
		nextYear.add(Calendar.DAY_OF_MONTH, 1);
		dialogView.setDecorators(Arrays.asList(new CalendarCellDecorator[] {new SampleDecorator() }));
		L.d("tester", "时间起点：" + DateUtils.getInstance().createDateToYMDHMS(lastYear.getTimeInMillis()) + ", 时间终点：" + DateUtils.getInstance().createDateToYMDHMS(nextYear.getTimeInMillis()));
		// Locale and time zone are fixed rather than taken from the device; today is selected
		// before any mSelectDate.
		dialogView.init(lastYear.getTime(), nextYear.getTime(), TimeZone.getTimeZone("Asia/Shanghai"), Locale.CHINESE).withSelectedDate(new Date());
		if(mSelectDate != null) {
			dialogView.selectDate(mSelectDate);
		}
		dialogView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
			
			@Override
			public void onDateSelected(Date date) {
				// No null check, so a non-null listener must be passed to the constructor.
				mDateListener.onDateSelected(date);
			}
			
			@Override
			public void onDateUnselected(Date date) {
				
			}
		});
		dialogView.setOnInvalidDateSelectedListener(new CalendarPickerView.OnInvalidDateSelectedListener() {
			@Override
			public void onInvalidDateSelected(Date date) {
				// Rejected taps only raise this toast and never reach mDateListener.
				Toast.makeText(mContext, mContext.getString(R.string.str_thirdpart_str_28), Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
     * 重新设置主窗口大小
     */
    private void resetWindowSize() {
        // 获取当前Activity所在的窗体
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) mContext).getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // 设置宽高
        Window win = this.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        // 获取状态栏高度
    	lp.width = displayMetrics.widthPixels;
    	// The cast above needs mContext to be an Activity. The height leaves room for the status
    	// bar, and dimAmount 0 keeps the background undimmed.
    	lp.height = displayMetrics.heightPixels - getStatusBarHeight();
    	lp.dimAmount = 0.0f;
    	win.setAttributes(lp);
    }

    @Override
    public void show() {
    	// The first show runs onCreate, so dialogView is ready by this point.
    	super.show();
    	// Reapplied so that a date set after the dialog was created still shows as selected.
    	if(mSelectDate != null) {
    		dialogView.selectDate(mSelectDate);
		}
    }
    
    public interface OnDateSelectedListener {
    	public void onDateSelected(Date date);
    }

}
