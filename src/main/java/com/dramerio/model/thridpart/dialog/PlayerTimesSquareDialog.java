/*
 * Shows a calendar date picker in a dialog that fills the display width and the display height
 * minus the status bar, with no dim behind it. onCreate builds the calendar once, from the first
 * of the month two years back to one day ahead, and passes each valid pick to the caller's
 * OnDateSelectedListener. Callers may set a preselected date and a RecordEntity before showing.
 * Every show() reapplies that date, rebuilds a date-to-recorded map for the calendar and sets the
 * top margin of a spacer view, which show(int) takes from its argument plus 40dp.
 */
package com.dramerio.model.thridpart.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.L;
import com.dramerio.library.model.thridpart.R;
import com.dramerio.library.timessquare.CalendarCellDecorator;
import com.dramerio.library.timessquare.CalendarPickerView;
import com.dramerio.library.timessquare.SampleDecorator;
import com.dramerio.model.thridpart.http.manager.device.entity.RecordEntity;
import com.dramerio.model.thridpart.utils.DPUtils;
import com.dramerio.model.thridpart.utils.DateUtils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public class PlayerTimesSquareDialog extends BaseDialog {

	/**
	 * Set in initCalendar during onCreate, so it is null until the dialog is first shown.
	 */
	private CalendarPickerView dialogView;
	private TextView mCancel;
	private OnDateSelectedListener mDateListener;
	/**
	 * Null keeps today's selection; otherwise it is selected when the calendar is built and again
	 * on every show().
	 */
	private Date mSelectDate = null;
	/**
	 * Top margin in pixels for the spacer view; stays 0 unless show(int) is called, and keeps its
	 * last value for later plain show() calls.
	 */
	private int mMarginTop = 0;
	private RecordEntity mRecoded;
	/**
	 * Becomes true on the first setRecoded call, even with a null entity, and is never reset here.
	 */
	private boolean isRequestRecoded = false;
	
	public PlayerTimesSquareDialog(Context context, OnDateSelectedListener dateListener) {
		super(context, R.style.DialogCalendarStyle);
		setBackKeyToDismiss(true);
		mDateListener = dateListener;
	}
	
	public PlayerTimesSquareDialog(Context context, Date selectDate, OnDateSelectedListener dateListener) {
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
        setContentView(R.layout.player_v3_dialog_times_square);
        
        resetWindowSize();
        mCancel = (TextView) findViewById(R.id.dialog_times_square_txt_close);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	dismiss();
            }
        });
        initCalendar();
    }
	
	private void initCalendar() {
		dialogView = (CalendarPickerView) findViewById(R.id.dialog_times_square_calendar_view);
		// The start is the first day of the current month two years back: called mid-month, it
		// lands on the 1st of that month two years earlier. The end is this moment plus one day.
		Calendar lastYear = Calendar.getInstance();  
		lastYear.set(Calendar.DAY_OF_MONTH, 1);
		lastYear.add(Calendar.YEAR, -2);
		Calendar nextYear = Calendar.getInstance();  
		nextYear.add(Calendar.DAY_OF_MONTH, 1);
		dialogView.setDecorators(Arrays.asList(new CalendarCellDecorator[] {new SampleDecorator() }));
		L.d("tester", "时间起点：" + DateUtils.getInstance().createDateToYMDHMS(lastYear.getTimeInMillis()) + ", 时间终点：" + DateUtils.getInstance().createDateToYMDHMS(nextYear.getTimeInMillis()));
		// Time zone and locale are fixed rather than taken from the device; today is selected
		// first and any mSelectDate is selected after it.
		dialogView.init(lastYear.getTime(), nextYear.getTime(), TimeZone.getTimeZone("Asia/Shanghai"), Locale.CHINESE).withSelectedDate(new Date());
		if(mSelectDate != null) {
			dialogView.selectDate(mSelectDate);
		}
		dialogView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
			
			@Override
			public void onDateSelected(Date date) {
				// The listener is called with no null check, so the constructors need a non-null
				// one.
				mDateListener.onDateSelected(date);
			}
			
			@Override
			public void onDateUnselected(Date date) {
				
			}
		});
		dialogView.setOnInvalidDateSelectedListener(new CalendarPickerView.OnInvalidDateSelectedListener() {
			@Override
			public void onInvalidDateSelected(Date date) {
				// Taps the picker reports as invalid only raise this toast and never reach
				// mDateListener.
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
    	// mContext must be an Activity or the cast above fails. The height leaves room for the
    	// status bar, and dimAmount 0 leaves the screen behind undimmed.
    	lp.height = displayMetrics.heightPixels - getStatusBarHeight();
    	lp.dimAmount = 0.0f;
    	win.setAttributes(lp);
    }
    
    public void show(int marginTop) {
    	 // DPUtils converts the 40dp to pixels, and the result is added to the caller's pixel
    	 // offset before showing.
    	 mMarginTop = marginTop + DPUtils.dp2px(mContext, 40.0f);
    	 this.show();
    }
    
    @Override
    public void show() {
    	// On the first call Dialog.show runs onCreate, so dialogView exists before it is used
    	// below.
    	super.show();
    	
    	if(mSelectDate != null) {
    		dialogView.selectDate(mSelectDate);
		}
    		
		// The calendar gets a map from each item's date string to its recorded value. If the
		// entity, its data or its item list is null, it gets null instead.
		if(mRecoded != null) {
			if(mRecoded.getData() != null) {
				if(mRecoded.getData().getItems() != null) {
					HashMap<String, Integer> records = new HashMap<String, Integer>();
					for(RecordEntity.Item item: mRecoded.getData().getItems()) {
						// A repeated date keeps the value of its last item.
						records.put(item.getDate(), item.getRecorded());
					}
					dialogView.setRecoded(records);
				} else {
					dialogView.setRecoded(null);
				}
			} else {
				dialogView.setRecoded(null);
			}
		} else {
			dialogView.setRecoded(null);
		}
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The spacer's top margin pushes the content below it down by mMarginTop pixels.
		lp.setMargins(0, mMarginTop, 0, 0);
    	findViewById(R.id.dialog_times_square_space).setLayoutParams(lp);
    }
    
    public void setRecoded(RecordEntity record) {
		// Only stored here; the calendar sees it on the next show().
		mRecoded = null;
		mRecoded = record;
		isRequestRecoded = true;
	}
	
	public boolean isRequestRecoded() {
		return isRequestRecoded;
	}
    
    public interface OnDateSelectedListener {
    	public void onDateSelected(Date date);
    }

}
