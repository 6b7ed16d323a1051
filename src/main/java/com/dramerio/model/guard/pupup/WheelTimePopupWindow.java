/*
 * Bottom-anchored popup where the user picks a start and an end time of day on four cyclic wheels
 * (hours 0–23, minutes 0–59), reported back as "HH:mm" strings. The constructor builds it in a
 * fixed order: inflate the content and size the window, look up the views, attach adapters, then
 * register clicks; each step uses fields set by the one before. showPopupWindow(start, end)
 * preloads the wheels from strings, and the commit button formats the wheel positions and passes
 * them to the callback set with addCallback. Every handled click closes the popup.
 */
package com.dramerio.model.guard.pupup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dramerio.model.guard.R;
import com.dramerio.model.thridpart.popup.BasePopupWindow;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.view.wheel.NumericWheelAdapter;
import com.dramerio.model.thridpart.view.wheel.WheelView;

public class WheelTimePopupWindow extends BasePopupWindow implements View.OnClickListener {

    /**
     * Wheels 1 hold the start time and wheels 2 the end time; each adapter starts at 0, so a
     * wheel's item index equals the value it shows.
     */
    private WheelView mWheelHour1,mWheelMinute1,mWheelHour2,mWheelMinute2;
    /**
     * Four tappable views around the content; clicking any of them only dismisses the popup.
     */
    private TextView[] mTextViews;

    private Button mBtnCommit,mBtnCannel;


    /**
     * Null until addCallback runs; commit then still closes the popup but reports nothing.
     */
    private OnPopupWheelCallback mCallback;

    public interface OnPopupWheelCallback {
        public void onPopupWheelResult(String start,String end);
    }

    public WheelTimePopupWindow(Context context) {
        super(context);
        initPopup();
        initViews();
        fillAdapter();
        registListener();
    }

    private void initPopup() {
        mViewContent = View.inflate(mContext, R.layout.popup_wheel_time_guard_view, null);
        if(OtherConfigUtils.getInstance().isAnyan(mContext)){
            ((TextView)mViewContent.findViewById(R.id.wv_popup_time_title)).setText(R.string.guard_wheel_title_anyan);
        }else {
            ((TextView)mViewContent.findViewById(R.id.wv_popup_time_title)).setText(R.string.guard_wheel_title);
        }
        // mContext must be an Activity, or the cast on the next line throws ClassCastException.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ( (Activity)mContext).getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        // The status bar height is subtracted so the popup spans the full width and the screen
        // height below the status bar.
        int height = displayMetrics.heightPixels - getStatusBarHeight();
        makePopupWindow(width, height, false);
    }

    private void initViews() {
        mWheelHour1 = (WheelView)mViewContent.findViewById(R.id.wv_popup_time_hour1);
        mWheelMinute1 = (WheelView)mViewContent.findViewById(R.id.wv_popup_time_minute1);
        mWheelHour2 = (WheelView)mViewContent.findViewById(R.id.wv_popup_time_hour2);
        mWheelMinute2 = (WheelView)mViewContent.findViewById(R.id.wv_popup_time_minute2);

        mTextViews = new TextView[4];
        mTextViews[0] = (TextView)mViewContent.findViewById(R.id.tv_outside_1);
        mTextViews[1] = (TextView)mViewContent.findViewById(R.id.tv_outside_2);
        mTextViews[2] = (TextView)mViewContent.findViewById(R.id.tv_outside_3);
        mTextViews[3] = (TextView)mViewContent.findViewById(R.id.tv_outside_4);

        mBtnCommit = (Button)mViewContent.findViewById(R.id.btn_popup_wheel_left);
        mBtnCannel = (Button)mViewContent.findViewById(R.id.btn_popup_wheel_right);
    }

    private void fillAdapter() {
        mWheelHour1.setViewAdapter(new NumericWheelAdapter(mContext, 0, 23, "%02d"));
        mWheelMinute1.setViewAdapter(new NumericWheelAdapter(mContext, 0, 59, "%02d"));
        mWheelHour2.setViewAdapter(new NumericWheelAdapter(mContext, 0, 23, "%02d"));
        mWheelMinute2.setViewAdapter(new NumericWheelAdapter(mContext, 0, 59, "%02d"));
        // Cyclic wheels wrap around, so scrolling past 23 returns to 00 and past 59 to 00.
        mWheelHour1.setCyclic(true);
        mWheelMinute1.setCyclic(true);
        mWheelHour2.setCyclic(true);
        mWheelMinute2.setCyclic(true);
    }

    private void registListener() {
        mBtnCommit.setOnClickListener(this);
        mBtnCannel.setOnClickListener(this);
        for (TextView textView : mTextViews) {
            textView.setOnClickListener(this);
        }
    }

    /**
     * Only one callback is kept; a later call replaces the earlier one.
     */
    public void addCallback(OnPopupWheelCallback callback) {
        this.mCallback = callback;
    }

    /**
     * Shows the popup if it is hidden, then preloads the wheels from "HH:mm" strings, trimming
     * spaces around each part; e.g. start "08:30" sets hour1 to 8 and minute1 to 30.
     */
    public void showPopupWindow(String start, String end) {
        if (null != mPopupWindow && !mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(mViewContent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        try {
            String[] array_start = start.split(":");
            String[] array_end = end.split(":");
            mWheelHour1.setCurrentItem(Integer.parseInt(array_start[0].trim()));
            mWheelMinute1.setCurrentItem(Integer.parseInt(array_start[1].trim()));
            mWheelHour2.setCurrentItem(Integer.parseInt(array_end[0].trim()));
            mWheelMinute2.setCurrentItem(Integer.parseInt(array_end[1].trim()));
        } catch (Exception e) {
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
        // Only the left (commit) button reports a result; the right button and the four outside
        // views fall through to hidePopupWindow.
        if (v.getId() == R.id.btn_popup_wheel_left) {
            if (mCallback != null){
                // %02d pads to two digits: hour 7 and minute 5 become "07:05".
                String h1 = String.format("%02d", mWheelHour1.getCurrentItem());
                String m1 = String.format("%02d", mWheelMinute1.getCurrentItem());
                String h2 = String.format("%02d", mWheelHour2.getCurrentItem());
                String m2 = String.format("%02d", mWheelMinute2.getCurrentItem());
                mCallback.onPopupWheelResult(h1+":"+m1,h2+":"+m2);
            }
        }
        hidePopupWindow();
    }
}
