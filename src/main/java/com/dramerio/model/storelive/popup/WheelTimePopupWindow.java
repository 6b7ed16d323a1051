/*
 * Shows a full-screen popup with two hour-and-minute wheel pairs for picking a start time and an
 * end time. The constructor inflates the layout and binds the four wheels, the two buttons and
 * four outside text views. It then gives each wheel a cyclic, zero-padded number range and
 * registers this class as the click listener. showPopupWindow(start, end) displays the popup and
 * preloads the wheels from HH:mm strings. btn_popup_wheel_left reads the wheels back into HH:mm
 * strings for the callback, and any click closes the popup.
 */
package com.dramerio.model.storelive.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dramerio.model.storelive.R;
import com.dramerio.model.thridpart.popup.BasePopupWindow;
import com.dramerio.model.thridpart.view.wheel.NumericWheelAdapter;
import com.dramerio.model.thridpart.view.wheel.WheelView;

/**
 * 时间选择器
 */

public class WheelTimePopupWindow extends BasePopupWindow implements View.OnClickListener {

	private Button mBtnCommit, mBtnCannel;
	private WheelView mWheelHour1, mWheelMinute1;
	private WheelView mWheelHour2, mWheelMinute2;

	private OnPopupWheelCallback mCallback;
	private TextView[] mTextViews;

	/**
	 * Uses the base class's mContext, which must be an Activity because initPopup casts it. The
	 * init calls must keep this order, since each one uses views set up by the one before.
	 */
	public WheelTimePopupWindow(Context context) {
		super(context);
		initPopup();
		initViews();
		fillAdapter();
		registListener();
	}

	private void initPopup() {
		mViewContent = View.inflate(mContext, R.layout.popup_wheel_time_storelive_view, null);
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContext).getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		makePopupWindow(dm.widthPixels, dm.heightPixels - getStatusBarHeight(), false);
	}

	private void initViews() {
		mWheelHour1 = (WheelView) mViewContent.findViewById(R.id.wv_popup_time_hour1);
		mWheelMinute1 = (WheelView) mViewContent.findViewById(R.id.wv_popup_time_minute1);

		mWheelHour2 = (WheelView) mViewContent.findViewById(R.id.wv_popup_time_hour2);
		mWheelMinute2 = (WheelView) mViewContent.findViewById(R.id.wv_popup_time_minute2);

		mTextViews = new TextView[4];
		mTextViews[0] = (TextView) mViewContent.findViewById(R.id.tv_outside_1);
		mTextViews[1] = (TextView) mViewContent.findViewById(R.id.tv_outside_2);
		mTextViews[2] = (TextView) mViewContent.findViewById(R.id.tv_outside_3);
		mTextViews[3] = (TextView) mViewContent.findViewById(R.id.tv_outside_4);
		mBtnCommit = (Button) mViewContent.findViewById(R.id.btn_popup_wheel_left);
		mBtnCannel = (Button) mViewContent.findViewById(R.id.btn_popup_wheel_right);
	}

	private void fillAdapter() {
		// Each adapter starts at 0, so an item index equals the value shown: hours 0-23 and
		// minutes 0-59, both with two digits. The wheels are cyclic, so scrolling past 23 wraps
		// back to 00.
		mWheelHour1.setViewAdapter(new NumericWheelAdapter(mContext, 0, 23, "%02d"));
		mWheelMinute1.setViewAdapter(new NumericWheelAdapter(mContext, 0, 59, "%02d"));
		mWheelHour2.setViewAdapter(new NumericWheelAdapter(mContext, 0, 23, "%02d"));
		mWheelMinute2.setViewAdapter(new NumericWheelAdapter(mContext, 0, 59, "%02d"));
		mWheelHour1.setCyclic(true);
		mWheelMinute1.setCyclic(true);
		mWheelHour2.setCyclic(true);
		mWheelMinute2.setCyclic(true);
	}

	private void registListener() {
		mBtnCommit.setOnClickListener(this);
		mBtnCannel.setOnClickListener(this);
		// The four outside text views share the listener, so a tap on any of them falls through
		// onClick to hidePopupWindow without calling back.
		for (TextView textView : mTextViews) {
			textView.setOnClickListener(this);
		}
	}

	public void addCallback(OnPopupWheelCallback callback) {
		mCallback = callback;
	}

	public interface OnPopupWheelCallback {
		public void onPopupWheelResult(String start ,String end);
	}

	/**
	 * Shows the popup if it is hidden, then parses start and end as hour:minute with each part
	 * trimmed. For example, "08:30" sets the hour wheel to item 8 and the minute wheel to item 30.
	 */
	public void showPopupWindow(String start, String end) {
		if (null != mPopupWindow && !mPopupWindow.isShowing()) {
			mPopupWindow.showAtLocation(mViewContent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
		try{
			String strs[] = start.split(":");
			String strs2[] = end.split(":");
			
			mWheelHour1.setCurrentItem(Integer.parseInt(strs[0].trim()));
			mWheelMinute1.setCurrentItem(Integer.parseInt(strs[1].trim()));
			
			mWheelHour2.setCurrentItem(Integer.parseInt(strs2[0].trim()));
			mWheelMinute2.setCurrentItem(Integer.parseInt(strs2[1].trim()));
		}catch(Exception e){
			e.printStackTrace();
			mWheelHour1.setCurrentItem(0);
			mWheelMinute1.setCurrentItem(0);
			mWheelHour2.setCurrentItem(0);
			mWheelMinute2.setCurrentItem(0);
		}
		
	}

	@Override
	public void showPopupWindow() {
		if (null != mPopupWindow && !mPopupWindow.isShowing()) {
			mPopupWindow.showAtLocation(mViewContent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	@Override
	public void hidePopupWindow() {
		if (null != mPopupWindow && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}
	
	@SuppressLint("DefaultLocale")
	@Override
	public void onClick(View v) {
		// Only btn_popup_wheel_left reports, and only when a callback is set. Each wheel item is
		// formatted with two digits, so items 7 and 5 give "07:05". Start and end are sent as
		// chosen with no ordering check, so a range of 22:00 to 06:00 passes through unchanged.
		if (v.getId() == R.id.btn_popup_wheel_left) {
			if (null != mCallback) {
				String h1 = String.format("%02d", mWheelHour1.getCurrentItem());
				String m1 = String.format("%02d", mWheelMinute1.getCurrentItem());
				
				String h2 = String.format("%02d", mWheelHour2.getCurrentItem());
				String m2 = String.format("%02d", mWheelMinute2.getCurrentItem());
				
				String str_start = h1 + ":" + m1;
				String str_end   = h2 + ":" + m2;
				
				mCallback.onPopupWheelResult(str_start, str_end);
			}
		}
		// Runs for every click, including after the commit callback, so the popup always closes.
		hidePopupWindow();
	}

}
