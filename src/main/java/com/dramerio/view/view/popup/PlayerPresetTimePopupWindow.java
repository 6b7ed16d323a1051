/*
 * Lets the user pick a loop interval as minutes and seconds on two wheels. fillAdapter builds
 * minute labels 00 to 11 and second labels 00 to 55 in steps of 5. The chosen numbers are parsed
 * back from the labels' leading digits and kept in mSelectMinute and mSelectSecond. Confirm sends
 * those values to the callback. showPopupWindow(topPadding, time) turns a time in seconds into the
 * wheel positions that are restored each time the window opens. The constructor order matters:
 * views are found, then filled, then given listeners.
 */
package com.dramerio.view.view.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.qqtheme.framework.util.ConvertUtils;
import cn.qqtheme.framework.widget.WheelView;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.view.OnMultiClickListener;
import com.dramerio.view.activity.StorePlayerActivity;

import java.util.ArrayList;

/**
 * 巡查排程循环时间选择pw
 */
@SuppressLint("InflateParams")
public class PlayerPresetTimePopupWindow extends com.dramerio.model.thridpart.popup.BasePopupWindow implements View.OnClickListener {


    private OnPopupWheelCallback mCallback;

    /**
     * The context is cast to StorePlayerActivity here, so only that activity can host this popup.
     */
    private StorePlayerActivity mActivity;

    private WheelView mWheelMinute;
    private WheelView mWheelSecond;

    private TextView mTvOutSide;

    private ArrayList<String> mListMinute = new ArrayList<>();

    private ArrayList<String> mListSecond = new ArrayList<>();

    /**
     * These are the wheel positions applied each time the popup opens. They stay set after a timed
     * show, so a later show without a time reuses them.
     */
    private int mDefaultMinuteIndex = 0;
    private int mDefaultSecondIndex = 1;

    /**
     * These hold the chosen values, not indexes, and are what confirm reports. For example, second
     * index 3 stores 15.
     */
    private int mSelectMinute;
    private int mSelectSecond;

    /**
     * Both wheels hold 12 entries: minutes 0 to 11, and seconds 0 to 55 at 5-second steps.
     */
    private static final int mMaxMinuteIndex = 12;
    private static final int mMaxSecondIndex = 12;

    public interface OnPopupWheelCallback {
        /**
         * @param hour   selected minute value
         * @param minute selected second value
         */
        void onPopupWheelResult(int hour, int minute);
    }

    public PlayerPresetTimePopupWindow(Context context) {
        super(context);
        mActivity = (StorePlayerActivity) context;
        initPopup();
        initViews();
        fillAdapter();
        registListener();
    }


    private void initPopup() {
        mViewContent = LayoutInflater.from(mContext).inflate(R.layout.player_v3_popup_preset_times, null);

        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The height leaves out the status bar, so the window covers the screen below it.
        makePopupWindow(dm.widthPixels, dm.heightPixels - getStatusBarHeight(), false, false);
    }

    private void initViews() {
        mWheelMinute = (WheelView) mViewContent.findViewById(R.id.wv_popup_time_hour);
        mWheelSecond = (WheelView) mViewContent.findViewById(R.id.wv_popup_time_minute);
        mTvOutSide = (TextView) mViewContent.findViewById(R.id.tv_popup_wheel_outside);

        mViewContent.findViewById(R.id.player_v3_popup_preset_close).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                hidePopupWindow();
            }
        });

        // Confirm reports the current values but does not hide the window itself.
        mViewContent.findViewById(R.id.player_v3_popup_preset_confirm).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mCallback != null) {
                    mCallback.onPopupWheelResult(mSelectMinute, mSelectSecond);
                }
            }
        });

    }


    private void fillAdapter() {
        mListMinute.clear();
        mListSecond.clear();
        // With both limits at 12, each pass adds one label to each list. For example, i = 3 adds
        // "03" plus the minute suffix and "15" plus the second suffix.
        for (int i = 0; i < mMaxMinuteIndex; i++) {
            mListMinute.add(String.format("%02d", i) + mContext.getResources().getString(R.string.player_view_38));
            if (i < mMaxSecondIndex) {
                mListSecond.add(String.format("%02d", i * 5) + mContext.getResources().getString(R.string.player_view_39));
            }
        }

        mWheelMinute.setItems(mListMinute, 0);
        mWheelSecond.setItems(mListSecond, 0);

        // Splitting on any non-digit and keeping the first piece recovers the number in front of
        // the suffix. For example, "10" plus the suffix gives 10. This only works while labels
        // start with the zero-padded number.
        mSelectMinute = Integer.parseInt(mListMinute.get(0).split("[^\\d]")[0]);
        mSelectSecond = Integer.parseInt(mListSecond.get(0).split("[^\\d]")[0]);

        int unSelectTextColor = ContextCompat.getColor(mContext, R.color.ulu20_999999);
        int selectTextColor = ContextCompat.getColor(mContext, R.color.yellowFF860D);

        int textSize = 16;

        mWheelMinute.setTextColor(unSelectTextColor, selectTextColor);
        mWheelMinute.setTextSize(textSize);

        mWheelSecond.setTextColor(unSelectTextColor, selectTextColor);
        mWheelSecond.setTextSize(textSize);


        // One divider setup is shared by both wheels: full-width ratio, alpha 100, and a thickness
        // of 1.0 converted by ConvertUtils.toPx.
        WheelView.DividerConfig dividerConfig = new WheelView.DividerConfig();
        dividerConfig.setRatio(1.0f);
        dividerConfig.setColor(ContextCompat.getColor(mContext, R.color.ulu20_eeeeee));
        dividerConfig.setAlpha(100);
        dividerConfig.setThick(ConvertUtils.toPx(mContext, 1.0f));

        mWheelMinute.setDividerConfig(dividerConfig);
        mWheelSecond.setDividerConfig(dividerConfig);

    }

    private void registListener() {
        // Each wheel listener keeps its selected value in step with scrolling, using the same
        // label parsing as fillAdapter.
        mWheelMinute.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int selectedIndex) {
                mSelectMinute = Integer.parseInt(mListMinute.get(selectedIndex).split("[^\\d]")[0]);
            }
        });
        mWheelSecond.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int selectedIndex) {
                mSelectSecond = Integer.parseInt(mListSecond.get(selectedIndex).split("[^\\d]")[0]);
            }
        });

        mTvOutSide.setOnClickListener(this);

    }

    public void addCallback(OnPopupWheelCallback cb) {
        mCallback = cb;
    }

    /**
     * The popup is shown first, then the outside view is given height topPadding.
     */
    public void showPopupWindow(int topPadding) {
        showPopupWindow();
        mTvOutSide.setHeight(topPadding);
    }

    /**
     * The time is in seconds. For example, 135 gives minute index 2 and second index (135 % 60) /
     * 5 = 3, which shows 02 and 15. Values of 720 and above are capped at minute index 11. Seconds
     * that are not a multiple of 5 round down, so 137 also gives index 3.
     */
    public void showPopupWindow(int topPadding, int time) {
        int minuteIndex = time / 60;
        if (minuteIndex >= mMaxMinuteIndex) {
            minuteIndex = mMaxMinuteIndex - 1;
        }
        mDefaultMinuteIndex = minuteIndex;
        mDefaultSecondIndex = time % 60 / 5;
        showPopupWindow(topPadding);
    }

    @Override
    public void showPopupWindow() {
        // When the window opens, the wheels jump to the default indexes and the selected values
        // are re-read from those labels. This way, confirming without scrolling reports the
        // defaults.
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(mViewContent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            mWheelMinute.setSelectedIndex(mDefaultMinuteIndex);
            mWheelSecond.setSelectedIndex(mDefaultSecondIndex);

            mSelectMinute = Integer.parseInt(mListMinute.get(mDefaultMinuteIndex).split("[^\\d]")[0]);
            mSelectSecond = Integer.parseInt(mListSecond.get(mDefaultSecondIndex).split("[^\\d]")[0]);

        }
    }

    @Override
    public void hidePopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_popup_wheel_outside) {
        }
    }
}
