/*
 * Shows a bottom popup with three wheels, for a day among the 90 days starting today, an hour and
 * a minute, and reports the choice through OnPopupWheelCallback. The constructor runs setup in a
 * fixed order: it inflates the layout and sizes the window, looks up the wheels and buttons, fills
 * the adapters, then attaches click and scroll listeners. mDateBeans backs the day wheel, so a
 * wheel index maps straight to a list entry, and the hour and minute wheels start at 0 so each
 * index equals its value. On confirm, a time earlier than now is refused for today; otherwise the
 * date, hour and minute go to the callback.
 */
package com.dramerio.model.university.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.model.thridpart.popup.BasePopupWindow;
import com.dramerio.model.thridpart.view.wheel.NumericWheelAdapter;
import com.dramerio.model.thridpart.view.wheel.OnWheelScrollListener;
import com.dramerio.model.thridpart.view.wheel.WheelView;
import com.dramerio.model.university.R;
import com.dramerio.model.university.adapter.TimeWheelAdapter;
import com.dramerio.model.university.model.DateBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

@SuppressLint("InflateParams")
public class TimePopupWindow extends BasePopupWindow implements OnWheelScrollListener, OnClickListener {

    private RelativeLayout mTvOutSide;
    private WheelView mWheelHour, mWheelMinute;
    private TextView mBtnCannel, mBtnCommit;

    /**
     * One entry per day-wheel item, with index 0 being today; each entry holds the yyyy-MM-dd date
     * passed to the callback and the label shown on the wheel.
     */
    private ArrayList<DateBean> mDateBeans;

    private WheelView wvPopupTimeDay;

    public interface OnPopupWheelCallback {
        void onPopupWheelResult(String data, int hour, int minute);

        void onPopupWheelCancel();
    }

    /**
     * Set by addCallback; it may be null, in which case results are dropped but the popup still
     * closes.
     */
    private OnPopupWheelCallback mCallback;

    public TimePopupWindow(Context context) {
        super(context);

        // Order matters: initViews needs mViewContent from initPopup, and fillAdapter and
        // registListener need the views found by initViews.
        initPopup();
        initViews();
        fillAdapter();
        registListener();
    }

    private void initPopup() {
        mViewContent = LayoutInflater.from(mContext).inflate(R.layout.select_course_time, null);

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        makePopupWindow(dm.widthPixels, dm.heightPixels - getStatusBarHeight(), false, false);
    }

    private void initViews() {
        mTvOutSide = (RelativeLayout) mViewContent.findViewById(R.id.relRoot);
        mBtnCannel = (TextView) mViewContent.findViewById(R.id.btn_cancel);
        mBtnCommit = (TextView) mViewContent.findViewById(R.id.btn_ok);

        wvPopupTimeDay = (WheelView) mViewContent.findViewById(R.id.wv_popup_time_day);
        mWheelHour = (WheelView) mViewContent.findViewById(R.id.wv_popup_time_hour);
        mWheelMinute = (WheelView) mViewContent.findViewById(R.id.wv_popup_time_minute);
    }

    private void fillAdapter() {
        // Both ranges start at 0 so the selected index is the hour or minute itself, which onClick
        // and showPopupWindow(int, int) rely on.
        mWheelHour.setViewAdapter(new NumericWheelAdapter(mContext, 0, 23, "%02d"));
        mWheelMinute.setViewAdapter(new NumericWheelAdapter(mContext, 0, 59, "%02d"));

        SimpleDateFormat s = new SimpleDateFormat("MM'月'dd'日'");
        SimpleDateFormat s2 = new SimpleDateFormat("yyyy-MM-dd");
        mDateBeans = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        mDateBeans.add(new DateBean(s2.format(cal.getTime()), s.format(cal.getTime()) + " 今天"));
        // Adds 89 more days, 90 in all; each pass starts from the current time and adds i days, so
        // Calendar handles month and year rollovers.
        for (int i = 1; i < 90; i++) {
            cal = Calendar.getInstance();
            cal.add(Calendar.DATE, i);
            mDateBeans.add(new DateBean(s2.format(cal.getTime()),
                    s.format(cal.getTime()) + " " + getWeekString(cal.get(Calendar.DAY_OF_WEEK) - 1)));
        }
        wvPopupTimeDay.setViewAdapter(new TimeWheelAdapter(mContext, mDateBeans));
        wvPopupTimeDay.setCyclic(true);
        mWheelHour.setCyclic(true);
        mWheelMinute.setCyclic(true);
    }

    private String getWeekString(int week) {
        String weekString = "";
        // Any value outside 0 to 6 yields an empty label.
        switch (week) {
            case 0:
                weekString = "周日";
                break;
            case 1:
                weekString = "周一";
                break;
            case 2:
                weekString = "周二";
                break;
            case 3:
                weekString = "周三";
                break;
            case 4:
                weekString = "周四";
                break;
            case 5:
                weekString = "周五";
                break;
            case 6:
                weekString = "周六";
                break;
        }
        return weekString;
    }

    private void registListener() {
        mWheelHour.addScrollingListener(this);
        mWheelMinute.addScrollingListener(this);
        mTvOutSide.setOnClickListener(this);
        mBtnCommit.setOnClickListener(this);
        mBtnCannel.setOnClickListener(this);
    }

    public void addCallback(OnPopupWheelCallback callback) {
        mCallback = callback;
    }

    @Override
    public void showPopupWindow() {
        // Acts only when the popup is not already showing; after the window appears, the wheels
        // are reset to today at 00:00.
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(mViewContent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            mWheelHour.setCurrentItem(0);
            mWheelMinute.setCurrentItem(0);
            wvPopupTimeDay.setCurrentItem(0);
        }
    }

    public void showPopupWindow(int hour, int min) {
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(mViewContent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            // hour must be 0 to 23 and min 0 to 59 to match the wheel indices.
            mWheelHour.setCurrentItem(hour);
            mWheelMinute.setCurrentItem(min);
            wvPopupTimeDay.setCurrentItem(0);
        }
    }

    @Override
    public void hidePopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {

    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the outside area acts the same as cancel.
        if (id == R.id.relRoot) {
            if (mCallback != null) {
                mCallback.onPopupWheelCancel();
            }
            hidePopupWindow();
        } else if (id == R.id.btn_ok) {
            // 选择今天时，所选时间不能早于当前时间
            if (wvPopupTimeDay.getCurrentItem() == 0) {
                Calendar cal = Calendar.getInstance();
                int hour = cal.get(Calendar.HOUR_OF_DAY);
                int min = cal.get(Calendar.MINUTE);
                // Example: at 14:30 with today selected, 13:45 and 14:29 are refused and 14:30 is
                // accepted; the popup stays open after a refusal.
                if (hour > mWheelHour.getCurrentItem()) {
                    Toast.makeText(mContext, "所选时间不能小于当前时间", Toast.LENGTH_SHORT).show();
                    return;
                } else if (hour == mWheelHour.getCurrentItem() && min > mWheelMinute.getCurrentItem()) {
                    Toast.makeText(mContext, "所选时间不能小于当前时间", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            if (mCallback != null) {
                // The day index picks the DateBean, and only its date string is returned, not the
                // displayed label.
                mCallback.onPopupWheelResult(mDateBeans.get(wvPopupTimeDay.getCurrentItem()).date, mWheelHour.getCurrentItem(), mWheelMinute.getCurrentItem());
            }
            hidePopupWindow();
        } else if (id == R.id.btn_cancel) {
            if (mCallback != null) {
                mCallback.onPopupWheelCancel();
            }
            hidePopupWindow();
        }
    }
}
