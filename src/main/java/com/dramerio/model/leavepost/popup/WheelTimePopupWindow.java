/*
 * Shows a full-width popup anchored at the bottom with four cyclic wheels for a start and an end
 * time, and returns the pair as one "HH:mm-HH:mm" string. The constructor builds the window, finds
 * the views, fills the wheels and then wires clicks, in that order because each step uses fields
 * the previous one set. Callers register a callback and a target TextView, then open the popup
 * with an initial range. Commit passes the formatted wheel positions and that TextView to the
 * callback, and every handled click closes the popup.
 */
package com.dramerio.model.leavepost.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dramerio.library.model.leavepost.R;
import com.dramerio.model.thridpart.popup.BasePopupWindow;
import com.dramerio.model.thridpart.view.wheel.NumericWheelAdapter;
import com.dramerio.model.thridpart.view.wheel.WheelView;

public class WheelTimePopupWindow extends BasePopupWindow implements View.OnClickListener{
    private OnPopupWheelCallback mCallback;

    private WheelView mWheelHour1;
    private WheelView mWheelMinute1;
    private WheelView mWheelHour2;
    private WheelView mWheelMinute2;
    private TextView[] mTextViews;
    private Button mBtnCommit;
    private Button mBtnCannel;
    private TextView mTextView;

    public WheelTimePopupWindow(Context context) {
        super(context);
        initPopup();
        initViews();
        fillAdapter();
        registListener();
    }

    private void initPopup() {
        mViewContent = View.inflate(mContext, R.layout.popup_wheel_time_leavepost_view, null);
        // The context is cast to Activity to read the display size, so the popup must be built
        // with an Activity context or this throws ClassCastException.
        DisplayMetrics outMetrics = new DisplayMetrics();
        ((Activity) mContext).getWindow().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // The window takes the full screen width and the screen height less the status bar height,
        // and is not focusable.
        makePopupWindow(outMetrics.widthPixels, outMetrics.heightPixels - getStatusBarHeight(), false);
    }

    private void initViews() {
        mWheelHour1 = (WheelView) mViewContent.findViewById(R.id.wv_popup_time_hour1);
        mWheelMinute1 = (WheelView) mViewContent.findViewById(R.id.wv_popup_time_minute1);
        mWheelHour2 = (WheelView) mViewContent.findViewById(R.id.wv_popup_time_hour2);
        mWheelMinute2 = (WheelView) mViewContent.findViewById(R.id.wv_popup_time_minute2);

        mTextViews = new TextView[] {
                (TextView) mViewContent.findViewById(R.id.tv_outside_1),
                (TextView) mViewContent.findViewById(R.id.tv_outside_2),
                (TextView) mViewContent.findViewById(R.id.tv_outside_3),
                (TextView) mViewContent.findViewById(R.id.tv_outside_4)
        };

        mBtnCommit = (Button) mViewContent.findViewById(R.id.btn_popup_wheel_left);
        mBtnCannel = (Button) mViewContent.findViewById(R.id.btn_popup_wheel_right);
    }

    /**
     * Each range starts at 0, so onClick uses the current item index directly as the hour or
     * minute.
     */
    private void fillAdapter() {
        mWheelHour1.setViewAdapter(new NumericWheelAdapter(mContext, 0, 23, "%02d"));
        mWheelMinute1.setViewAdapter(new NumericWheelAdapter(mContext, 0, 59, "%02d"));

        mWheelHour2.setViewAdapter(new NumericWheelAdapter(mContext, 0, 23, "%02d"));
        mWheelMinute2.setViewAdapter(new NumericWheelAdapter(mContext, 0, 59, "%02d"));

        mWheelHour1.setCyclic(true);
        mWheelMinute1.setCyclic(true);
        mWheelHour2.setCyclic(true);
        mWheelMinute2.setCyclic(true);
    }

    /**
     * The four outside views match neither button id, so tapping them only closes the popup.
     */
    private void registListener() {
        mBtnCommit.setOnClickListener(this);
        mBtnCannel.setOnClickListener(this);
        for (TextView view : mTextViews) {
            view.setOnClickListener(this);
        }
    }

    /**
     * Replaces any earlier callback and target; the TextView is never read here, only handed back
     * on commit, and stays null until this is called.
     */
    public void addCallback(OnPopupWheelCallback callback, TextView textView) {
        this.mCallback = callback;
        this.mTextView = textView;
    }

    /**
     * The popup is shown first and the wheels are then set from sTime as "start-end", each side
     * "hour:minute", with spaces trimmed; e.g. "08:30-17:45" sets the wheels to 8, 30, 17 and 45.
     */
    public void showPopupWindow(String sTime) {
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(mViewContent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        try {
            String[] timeArre = sTime.split("-");
            String[] arrS = timeArre[0].split(":");
            String[] arrE = timeArre[1].split(":");
            mWheelHour1.setCurrentItem(Integer.parseInt(arrS[0].trim()));
            mWheelMinute1.setCurrentItem(Integer.parseInt(arrS[1].trim()));
            mWheelHour2.setCurrentItem(Integer.parseInt(arrE[0].trim()));
            mWheelMinute2.setCurrentItem(Integer.parseInt(arrE[1].trim()));
        }catch (Exception e) {
            mWheelHour1.setCurrentItem(0);
            mWheelMinute1.setCurrentItem(0);
            mWheelHour2.setCurrentItem(0);
            mWheelMinute2.setCurrentItem(0);
        }
    }

    @Override
    public void showPopupWindow() {
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(mViewContent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    @Override
    public void hidePopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the left button commits; the right button and the outside views reach
        // hidePopupWindow alone.
        if (id == R.id.btn_popup_wheel_left) {
            if (mCallback != null) {
                String hour1 = String.format("%02d", mWheelHour1.getCurrentItem());
                String minute1 = String.format("%02d", mWheelMinute1.getCurrentItem());
                String hour2 = String.format("%02d", mWheelHour2.getCurrentItem());
                String minute2 = String.format("%02d", mWheelMinute2.getCurrentItem());
                // Wheel items 8, 5, 17 and 30 give "08:05-17:30"; with no callback a commit just
                // closes the popup.
                mCallback.onPopupWheelResult(mTextView, hour1 + ":" + minute1 + "-" + hour2 + ":" + minute2);
            }
        }
        hidePopupWindow();
    }

    public interface OnPopupWheelCallback {
        void onPopupWheelResult(TextView tv, String sTime);
    }
}
