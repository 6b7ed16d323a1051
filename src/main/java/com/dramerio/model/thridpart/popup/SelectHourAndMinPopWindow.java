/*
 * Shows a bottom popup with two wheels, one for the hour (00 to 23) and one for the minute, and
 * passes the pair as integers to OnPopupWheelCallback on confirm. Both constructors run the same
 * setup in the same order, and each step needs the views from the one before. initPopup inflates
 * the layout and creates the window, initViews finds the views, fillAdapter builds the labels, and
 * registListener wires the wheels and buttons. The chosen numbers live in mSelectHour and
 * mSelectMinute, which are parsed back from the wheel labels on every scroll. Confirm does not
 * close the window; showProgress and hidePregress toggle a loading overlay and enable or disable
 * the confirm button.
 */
package com.dramerio.model.thridpart.popup;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.qqtheme.framework.util.ConvertUtils;
import cn.qqtheme.framework.widget.WheelView;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.utils.ScreenUtils;

import java.util.ArrayList;

public class SelectHourAndMinPopWindow extends BasePopupWindow implements View.OnClickListener {
    private WheelView mWheelHour;
    private WheelView mWheelMinute;
    /**
     * Wheel label lists; a position in each list equals the wheel position passed to the select
     * listeners.
     */
    private ArrayList<String> mListHour = new ArrayList<>();
    private ArrayList<String> mListMinute = new ArrayList<>();
    /**
     * Numeric values read from the leading digits of the selected labels, not from the wheel
     * positions.
     */
    private int mSelectHour;
    private int mSelectMinute;

    private TextView mTvOutSide;
    private TextView tv_popup_wheel_cacel;
    private TextView tv_popup_wheel_sure;

    private RelativeLayout rel_progress;
    private Context mContext;

    /**
     * The type value that switches the minute wheel to five-minute steps; any other type gives
     * every minute.
     */
    public static final int FIVE_MINUTES = 1;
    /**
     * Set before setup runs so that fillAdapter can read it.
     */
    int type = 0;
    public SelectHourAndMinPopWindow(Context context) {
        super(context);
        mContext = context;
        initPopup();
        initViews();
        fillAdapter();
        registListener();
    }

    public SelectHourAndMinPopWindow(Context context,int type) {
        super(context);
        this.type = type;
        mContext = context;
        initPopup();
        initViews();
        fillAdapter();
        registListener();
    }

    private OnPopupWheelCallback mCallback;

    private void initPopup() {
        mViewContent = LayoutInflater.from(mContext).inflate(R.layout.layout_select_hour_and_miniute, null);
        makePopupWindow(ScreenUtils.getScreenWidth(mContext), (ScreenUtils.getScreenHeight(mContext) - getStatusBarHeight()), false, false);
    }

    private void initViews() {
        mWheelHour = (WheelView) mViewContent.findViewById(R.id.wv_popup_time_hour);
        mWheelMinute = (WheelView) mViewContent.findViewById(R.id.wv_popup_time_minute);
        mTvOutSide = (TextView) mViewContent.findViewById(R.id.tv_popup_wheel_outside);
        tv_popup_wheel_cacel = (TextView) mViewContent.findViewById(R.id.tv_popup_wheel_cacel);
        tv_popup_wheel_sure = (TextView) mViewContent.findViewById(R.id.tv_popup_wheel_sure);
        rel_progress = (RelativeLayout) mViewContent.findViewById(R.id.rel_progress);
    }

    public void showProgress(){
        rel_progress.setVisibility(View.VISIBLE);
        // Disabling confirm while the overlay shows blocks repeated callbacks until hidePregress
        // enables it again.
        tv_popup_wheel_sure.setEnabled(false);
    }

    public void hidePregress(){
        rel_progress.setVisibility(View.GONE);
        tv_popup_wheel_sure.setEnabled(true);
    }

    private void fillAdapter() {
        // Clearing first keeps a refill from appending a second set of labels.
        mListHour.clear();
        mListMinute.clear();
        // Each hour label is the zero-padded number followed by a string resource; e.g. 7 becomes
        // "07" plus that text.
        for (int i = 0; i <= 23; i++)
            mListHour.add(String.format("%02d", i)+mContext.getResources().getString(R.string.select_hour_min_str1));
        if (type == FIVE_MINUTES) {
            // Runs for i from 0 to 11, giving 12 labels for minutes 0, 5, …, 55.
            for (int i = 0; (i * 5) < 60; i++) {
                mListMinute.add(String.format("%02d", (i * 5))+mContext.getResources().getString(R.string.select_hour_min_str2));
            }
        }else{
            // The default spacing: 60 labels, one per minute.
            for (int i = 0; i <= 59; i++) {
                mListMinute.add(String.format("%02d", i)+mContext.getResources().getString(R.string.select_hour_min_str2));
            }
        }

        mWheelHour.setItems(mListHour, 0);
        mWheelMinute.setItems(mListMinute, 0);
        // Splitting on any non-digit keeps the text before the first non-digit; e.g. a label that
        // starts "05" gives "05", parsed as 5. This relies on the appended resource text starting
        // with a non-digit.
        mSelectHour = Integer.parseInt(mListHour.get(0).split("[^\\d]")[0]);//分割替换掉不是数字的字符串
        mSelectMinute = Integer.parseInt(mListMinute.get(0).split("[^\\d]")[0]);

        int textSize = 16;
        mWheelHour.setTextColor(ContextCompat.getColor(mContext, R.color.ulu20_999999), ContextCompat.getColor(mContext,R.color.yellowFF860D));
        mWheelHour.setTextSize(textSize);
        mWheelMinute.setTextColor(ContextCompat.getColor(mContext, R.color.ulu20_999999), ContextCompat.getColor(mContext,R.color.yellowFF860D));
        mWheelMinute.setTextSize(textSize);

        WheelView.DividerConfig config = new WheelView.DividerConfig();
        config.setRatio((float) (1.0));//线比率
        config.setColor(ContextCompat.getColor(mContext, R.color.ulu20_eeeeee));//线颜色
        // Sets the line transparency; the same config object is shared by both wheels.
        config.setAlpha(100);//线透明度
        config.setThick(ConvertUtils.toPx(mContext, (float) (1)));//线粗细
        mWheelHour.setDividerConfig(config);
        mWheelMinute.setDividerConfig(config);
    }

    private void registListener() {
        mWheelHour.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int index) {
                // index is the wheel position, looked up in the same list the wheel was filled
                // from.
                mSelectHour = Integer.parseInt(mListHour.get(index).split("[^\\d]")[0]);
            }
        });
        mWheelMinute.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int index) {
                mSelectMinute = Integer.parseInt(mListMinute.get(index).split("[^\\d]")[0]);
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
            // Each opening resets both wheels and both values to 00, so an earlier pick is not
            // carried over.
            mWheelHour.setSelectedIndex(0);
            mWheelMinute.setSelectedIndex(0);
            mSelectHour = Integer.parseInt(mListHour.get(0).split("[^\\d]")[0]);
            mSelectMinute = Integer.parseInt(mListMinute.get(0).split("[^\\d]")[0]);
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
                // The window stays open after confirm, and nothing happens without a callback;
                // closing is left to the caller, e.g. through hidePopupWindow.
                mCallback.onPopupWheelResult(SelectHourAndMinPopWindow.this, mSelectHour, mSelectMinute);
            }
        } else if (id == R.id.tv_popup_wheel_outside) {
            hidePopupWindow();
        }
    }

    /**
     * Receives whole numbers, e.g. hour 9 and minute 30, not the label text.
     */
    public interface OnPopupWheelCallback {
        void onPopupWheelResult(SelectHourAndMinPopWindow wheelWindow, int hour, int minute);
    }
}
