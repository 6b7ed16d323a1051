/*
 * A bottom-anchored popup with two wheels for picking a time of day, hours 00–23 and minutes
 * 00–59. The constructor builds the popup and content view first, then finds the views, fills the
 * wheels and registers listeners, because each step uses what the one before it created. A caller
 * registers a callback together with a TextView, then opens the popup either at a given time or at
 * 00:00. The left button reports the chosen hour and minute with that TextView to the callback,
 * and the outside area and the right button dismiss the popup.
 */
package com.dramerio.model.patrolsysplan.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dramerio.model.patrolsysplan.R;
import com.dramerio.model.thridpart.popup.BasePopupWindow;
import com.dramerio.model.thridpart.view.wheel.NumericWheelAdapter;
import com.dramerio.model.thridpart.view.wheel.OnWheelScrollListener;
import com.dramerio.model.thridpart.view.wheel.WheelView;

@SuppressLint("InflateParams")
public class TimeWheelViewPopupWindow extends BasePopupWindow implements OnWheelScrollListener, View.OnClickListener {

    private WheelView mWheelHour;
    private WheelView mWheelMinute;

    private TextView mTvOutSide;
    private Button mBtnCommit;
    private Button mBtnCannel;

    /**
     * Set by addCallback; while it is null the left button does nothing.
     */
    private OnPopupWheelCallback mCallback;

    /**
     * Kept only to be handed back to the callback, so one callback can tell which of several
     * fields a result belongs to.
     */
    private TextView mTextView;

    public TimeWheelViewPopupWindow(Context context) {
        super(context);
        initPopup();
        initViews();
        fillAdapter();
        registListener();
    }

    private void initPopup() {
        // The content view must exist before makePopupWindow runs and before initViews looks up
        // the child views inside it.
        mViewContent = LayoutInflater.from(mContext).inflate(R.layout.layout_popup_time_wheelview, null);
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)mContext).getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The popup spans the full display width and the display height minus the status bar
        // height reported by the base class.
        makePopupWindow(dm.widthPixels, dm.heightPixels - this.getStatusBarHeight(), false);
    }

    private void initViews(){
        mWheelHour = (WheelView) mViewContent.findViewById(R.id.wv_popup_time_hour);
        mWheelMinute = (WheelView) mViewContent.findViewById(R.id.wv_popup_time_minute);
        mTvOutSide = (TextView) mViewContent.findViewById(R.id.tv_popup_wheel_outside);
        mBtnCommit = (Button) mViewContent.findViewById(R.id.btn_popup_wheel_left);
        mBtnCannel = (Button) mViewContent.findViewById(R.id.btn_popup_wheel_right);
    }

    private void fillAdapter(){
        // Both ranges start at 0, so a wheel's item index equals the value it shows; for example,
        // index 7 on the hour wheel displays "07" and getCurrentItem() returns 7 for it.
        mWheelHour.setViewAdapter(new NumericWheelAdapter(mContext, 0, 23, "%02d"));
        mWheelMinute.setViewAdapter(new NumericWheelAdapter(mContext, 0, 59, "%02d"));

        mWheelHour.setCyclic(true);
        mWheelMinute.setCyclic(true);
    }

    private void registListener() {
        mWheelHour.addScrollingListener(this);
        mWheelMinute.addScrollingListener(this);
        mTvOutSide.setOnClickListener(this);
        mBtnCommit.setOnClickListener(this);
        mBtnCannel.setOnClickListener(this);
    }

    public void addCallback(OnPopupWheelCallback callback, TextView tv) {
        this.mTextView = tv;
        this.mCallback = callback;
    }

    public void showPopupWindow(int hour, int minute) {
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            this.mPopupWindow.showAtLocation(mViewContent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            // The wheels are set only when the popup was not already showing, so calling this
            // while it is open leaves the current selection as it is. Hour should be 0–23 and
            // minute 0–59 to match the adapter indexes.
            mWheelHour.setCurrentItem(hour);
            mWheelMinute.setCurrentItem(minute);
        }
    }

    public void showPopupWindow() {
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            this.mPopupWindow.showAtLocation(mViewContent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            // Opening without a time always resets the selection to 00:00.
            mWheelHour.setCurrentItem(0);
            mWheelMinute.setCurrentItem(0);
        }
    }

    public void hidePopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            this.mPopupWindow.dismiss();
        }
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {

    }

    @Override
    public void onScrollingFinished(WheelView wheel) {

    }

    @Override
    public void onClick(View view) {
        int resId = view.getId();
        if (resId == R.id.tv_popup_wheel_outside) {
            hidePopupWindow();
        } else if (resId == R.id.btn_popup_wheel_left) {
            if (mCallback != null) {
                // The popup stays open after a commit, so the callback has to call hidePopupWindow
                // itself if the popup should close.
                mCallback.onPopupWheelResult(mTextView, mWheelHour.getCurrentItem(), mWheelMinute.getCurrentItem());
            }
        } else if (resId == R.id.btn_popup_wheel_right) {
            hidePopupWindow();
        }
    }

    public interface OnPopupWheelCallback {
        void onPopupWheelResult(TextView tv, int hour, int minute);
    }
}
