/*
 * Shows a bottom popup with two hour wheels, one for a start time and one for an end time, each
 * listing 00:00 to 23:00, and reports the chosen pair of SelectTimeBean values through
 * OnPopupWheelCallback. The constructor runs setup in a fixed order: the window and layout, then
 * the views, then the lists and wheel styling, then the listeners. Each bean's index equals its
 * position in both lists, so index is used both to look up beans and to move the wheels. Scrolling
 * only updates mSelectStartTime and mSelectEndTime. Confirm checks that the start is not after the
 * end before calling back and closing, and the selection is kept between openings.
 */
package com.dramerio.model.thridpart.popup;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.util.ConvertUtils;
import cn.qqtheme.framework.widget.WheelView;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.utils.ScreenUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class SelectStartAndEndTimePopWindow extends BasePopupWindow implements View.OnClickListener {
    private WheelView mWheelStartTime;
    private WheelView mWheelEndTime;
    /**
     * Two matching lists; the bean at position i holds hour i and a label made of i zero-padded to
     * two digits plus ":00".
     */
    private ArrayList<SelectTimeBean> mListStartTime = new ArrayList<>();
    private ArrayList<SelectTimeBean> mListEndTime = new ArrayList<>();
    /**
     * Pending choices, set to the first entries in fillAdapter and afterwards only ever replaced
     * by beans taken from the lists.
     */
    private SelectTimeBean mSelectStartTime;
    private SelectTimeBean mSelectEndTime;

    private TextView mTvOutSide;
    private TextView tv_popup_wheel_cacel;
    private TextView tv_popup_wheel_sure;
    private Context mContext;

    public SelectStartAndEndTimePopWindow(Context context) {
        super(context);
        mContext = context;
        initPopup();
        initViews();
        fillAdapter();
        registListener();
    }

    private OnPopupWheelCallback mCallback;

    private void initPopup() {
        mViewContent = LayoutInflater.from(mContext).inflate(R.layout.layout_select_start_and_endtime, null);
        makePopupWindow(ScreenUtils.getScreenWidth(mContext), (ScreenUtils.getScreenHeight(mContext) - getStatusBarHeight()), false, false);
    }

    private void initViews() {
        // The layout's hour and minute wheel ids are reused here for start and end.
        mWheelStartTime = (WheelView) mViewContent.findViewById(R.id.wv_popup_time_hour);
        mWheelEndTime = (WheelView) mViewContent.findViewById(R.id.wv_popup_time_minute);
        mTvOutSide = (TextView) mViewContent.findViewById(R.id.tv_popup_wheel_outside);
        tv_popup_wheel_cacel = (TextView) mViewContent.findViewById(R.id.tv_popup_wheel_cacel);
        tv_popup_wheel_sure = (TextView) mViewContent.findViewById(R.id.tv_popup_wheel_sure);
    }

    /**
     * A default start bean for callers, matching the first wheel entry (index 0).
     */
    public static SelectTimeBean getStartTimeBean() {
        return new SelectTimeBean(0, "00:00");
    }

    /**
     * A default end bean, matching the last wheel entry (index 23).
     */
    public static SelectTimeBean getEndTimeBean() {
        return new SelectTimeBean(23, "23:00");
    }

    private void fillAdapter() {
        mListStartTime.clear();
        mListEndTime.clear();
        ArrayList<String> mListStartTimeStr = new ArrayList<>();
        ArrayList<String> mListEndTimeStr = new ArrayList<>();
        for (int i = 0; i <= 23; i++) {
            mListStartTime.add(new SelectTimeBean(i, String.format("%02d", i) + ":00"));
            // The strings fed to the wheel mirror the bean labels, so the positions line up.
            mListStartTimeStr.add(String.format("%02d", i) + ":00");
        }
        for (int i = 0; i <= 23; i++) {
            mListEndTime.add(new SelectTimeBean(i, String.format("%02d", i) + ":00"));
            mListEndTimeStr.add(String.format("%02d", i) + ":00");
        }

        mWheelStartTime.setItems(mListStartTimeStr, 0);
        mWheelEndTime.setItems(mListEndTimeStr, 0);
        // Both choices start at 00:00 until a wheel is scrolled or a bean is passed in.
        mSelectStartTime = mListStartTime.get(0);
        mSelectEndTime = mListEndTime.get(0);

        int textSize = 16;
        mWheelStartTime.setTextColor(ContextCompat.getColor(mContext, R.color.ulu20_999999), ContextCompat.getColor(mContext,R.color.yellowFF860D));
        mWheelStartTime.setTextSize(textSize);
        mWheelEndTime.setTextColor(ContextCompat.getColor(mContext, R.color.ulu20_999999), ContextCompat.getColor(mContext,R.color.yellowFF860D));
        mWheelEndTime.setTextSize(textSize);

        WheelView.DividerConfig config = new WheelView.DividerConfig();
        config.setRatio((float) (1.0));//线比率
        config.setColor(ContextCompat.getColor(mContext, R.color.ulu20_eeeeee));//线颜色
        config.setAlpha(100);//线透明度
        config.setThick(ConvertUtils.toPx(mContext, (float) (1)));//线粗细
        mWheelStartTime.setDividerConfig(config);
        mWheelEndTime.setDividerConfig(config);
    }

    private void registListener() {
        mWheelStartTime.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int index) {
                // index is the wheel position, which equals the bean's hour.
                mSelectStartTime = mListStartTime.get(index);
            }
        });
        mWheelEndTime.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int index) {
                mSelectEndTime = mListEndTime.get(index);
            }
        });

        // 底部按钮
        mTvOutSide.setOnClickListener(this);
        tv_popup_wheel_cacel.setOnClickListener(this);
        tv_popup_wheel_sure.setOnClickListener(this);
    }

    public void addCallback(OnPopupWheelCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void showPopupWindow() {
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(mViewContent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            // Restores the last kept choices rather than resetting them, since the fields keep
            // their values when the window is hidden.
            mWheelStartTime.setSelectedIndex(mSelectStartTime.index);
            mWheelEndTime.setSelectedIndex(mSelectEndTime.index);
        }
    }

    public void showPopupWindow(SelectTimeBean starttime, SelectTimeBean endtime) {
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(mViewContent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            for (SelectTimeBean bean : mListStartTime) {
                // A null or unmatched argument leaves the earlier choice in place; e.g. an index
                // of 30 matches nothing, so the start wheel keeps its previous hour.
                if (starttime != null && starttime.index == bean.index) {
                    mSelectStartTime = bean;
                    break;
                }
            }
            for (SelectTimeBean bean : mListEndTime) {
                if (endtime != null && endtime.index == bean.index) {
                    mSelectEndTime = bean;
                    break;
                }
            }
            mWheelStartTime.setSelectedIndex(mSelectStartTime.index);
            mWheelEndTime.setSelectedIndex(mSelectEndTime.index);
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
        int id = v.getId();
        if (id == R.id.tv_popup_wheel_cacel) {
            hidePopupWindow();
        } else if (id == R.id.tv_popup_wheel_sure) {
            if (mCallback != null) {
                // Equal hours pass: start 08 with end 08 is accepted, while start 09 with end 08
                // shows the toast and leaves the window open.
                if (mSelectStartTime.index > mSelectEndTime.index) {
                    Toast.makeText(mContext, R.string.comm_select_startendtime3, Toast.LENGTH_SHORT).show();
                } else {
                    // The callback receives the beans from the lists, not the ones passed to
                    // showPopupWindow.
                    mCallback.onPopupWheelResult(SelectStartAndEndTimePopWindow.this, mSelectStartTime, mSelectEndTime);
                    hidePopupWindow();
                }
            }
        } else if (id == R.id.tv_popup_wheel_outside) {
            hidePopupWindow();
        }
    }

    public interface OnPopupWheelCallback {
        void onPopupWheelResult(SelectStartAndEndTimePopWindow wheelWindow, SelectTimeBean mSelectStartTime, SelectTimeBean mSelectEndTime);
    }

    /**
     * Being Serializable lets it be stored in a Bundle or an Intent extra.
     */
    public static class SelectTimeBean implements Serializable {
        public int index;
        public String timestr;

        public SelectTimeBean(int index, String timestr) {
            this.index = index;
            this.timestr = timestr;
        }

        @Override
        public String toString() {
            // String conversion shows the label, such as "08:00".
            return timestr;
        }
    }
}
