/*
 * Shows a bottom-anchored popup with two wheels holding the same numbered list, used to pick a
 * start and an end value such as a range. The type passed to the constructor picks the unit string
 * and the list length, and fillAdapter fills the start wheel before setWheelEnd builds the end
 * wheel with the same unit. Scrolling the start wheel rebuilds the end wheel and resets its pick
 * to the first entry. Confirm passes both picks to the callback only when the start index is below
 * the end index; otherwise a type-specific toast is shown.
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

import java.util.ArrayList;

/**
 * @desc  选择两列字符串
 */
public class SelectTwoColumnStrWindow extends BasePopupWindow implements View.OnClickListener {

    private Context mContext;
    private WheelView mWheelTimeStart;
    private WheelView mWheelTimeEnd;
    private TextView mTvOutSide;
    private ArrayList<SelectCommBaseWindow.SelectItemBean> mListStartItemBean = new ArrayList<>();
    private ArrayList<SelectCommBaseWindow.SelectItemBean> mListEndItemBean = new ArrayList<>();
    private SelectCommBaseWindow.SelectItemBean mSelectStartItemBean;
    private SelectCommBaseWindow.SelectItemBean mSelectEndItemBean;
    private TextView tv_popup_wheel_cacel;
    private TextView tv_popup_wheel_sure;
    private OnPopupWheelCallback mCallback;
    /**
     * The type picks the list: age gives 0 to 99, and the other two give 0 to 180, each value
     * followed by a unit string from resources.
     */
    public static final int TYPE_PUSH_INFO_AGE = 1;
    public static final int TYPE_PUSH_DDXW_SCDDJJ = 2;
    public static final int TYPE_PUSH_DDXW_LJDD = 3;
    private int currentType = 1;
    /**
     * Unit suffix chosen in fillAdapter and reused by setWheelEnd, so fillAdapter must set it
     * before it calls setWheelEnd.
     */
    String danwei = "";

    /**
     * type must be one of the three TYPE_ constants. For any other value both lists stay empty and
     * the get(0) calls throw IndexOutOfBoundsException.
     */
    public SelectTwoColumnStrWindow(Context context, int type) {
        super(context);
        this.mContext = context;
        currentType = type;
        initPopup();
        initViews();
        fillAdapter();
        registListener();
    }

    private void initPopup() {
        mViewContent = LayoutInflater.from(mContext).inflate(R.layout.layout_select_two_column_comm_str, null);
        int popHeight = ScreenUtils.getScreenHeight(mContext) - getStatusBarHeight();
        int popWidth = ScreenUtils.getScreenWidth(mContext);
        makePopupWindow(popWidth, popHeight, false, false);
    }

    private void initViews() {
        mWheelTimeStart = (WheelView) mViewContent.findViewById(R.id.wv_popup_start);
        mWheelTimeEnd = (WheelView) mViewContent.findViewById(R.id.wv_popup_end);
        mTvOutSide = (TextView) mViewContent.findViewById(R.id.tv_popup_wheel_outside);
        tv_popup_wheel_cacel = (TextView) mViewContent.findViewById(R.id.tv_popup_wheel_cacel);
        tv_popup_wheel_sure = (TextView) mViewContent.findViewById(R.id.tv_popup_wheel_sure);
    }

    private void fillAdapter() {
        mListStartItemBean.clear();
        ArrayList<String> mListStr = new ArrayList<>();
        if (currentType == TYPE_PUSH_INFO_AGE) {
            danwei = mContext.getString(R.string.comm_message_info_11);
            for (int i = 0; i <= 99; i++) {
                mListStr.add(String.valueOf(i) + danwei);
            }
        } else if (currentType == TYPE_PUSH_DDXW_SCDDJJ) {
            danwei = mContext.getString(R.string.comm_message_info_9);
            for (int i = 0; i <= 180; i++) {
                mListStr.add(String.valueOf(i) + danwei);
            }
        } else if (currentType == TYPE_PUSH_DDXW_LJDD) {
            danwei =mContext.getString(R.string.comm_message_info_10);
            for (int i = 0; i <= 180; i++) {
                mListStr.add(String.valueOf(i) + danwei);
            }
        }
        // Each item gets its position as index, that position as a string value, and the suffixed
        // label, so index equals the numeric value.
        for (int i = 0; i < mListStr.size(); i++) {
            mListStartItemBean.add(new SelectCommBaseWindow.SelectItemBean(i, String.valueOf(i), mListStr.get(i)));
        }
        // During construction no start pick exists yet, so the first branch applies and the wheel
        // starts at value 0.
        if (mSelectStartItemBean == null) {
            mWheelTimeStart.setItems(mListStr, 0);
            mSelectStartItemBean = mListStartItemBean.get(0);
        } else {
            mWheelTimeStart.setItems(mListStr, mSelectStartItemBean.index);
        }

        setWheelEnd();
        int textSize = 16;
        mWheelTimeStart.setTextColor(ContextCompat.getColor(mContext, R.color.ulu20_999999), ContextCompat.getColor(mContext, R.color.yellowFF860D));
        mWheelTimeStart.setTextSize(textSize);
        WheelView.DividerConfig config = new WheelView.DividerConfig();
        config.setRatio(1.0f);
        config.setColor(ContextCompat.getColor(mContext, R.color.ulu20_eeeeee));
        config.setThick(ConvertUtils.toPx(mContext, 1f));
        mWheelTimeStart.setDividerConfig(config);
        // Lists under 50 entries do not loop. Every type here yields 100 or 181 entries, so both
        // wheels always cycle.
        if (mListStartItemBean.size() < 50) {
            mWheelTimeStart.setCycleDisable(true);
        } else {
            mWheelTimeStart.setCycleDisable(false);
        }
    }

    /**
     * Builds the same values as the start wheel, using the danwei already set, and always resets
     * the end wheel and mSelectEndItemBean to index 0.
     */
    private void setWheelEnd() {
        mListEndItemBean.clear();
        ArrayList<String> mListStr = new ArrayList<>();
        if (currentType == TYPE_PUSH_INFO_AGE) {
            for (int i = 0; i <= 99; i++) {
                mListStr.add(String.valueOf(i) + danwei);
            }
        } else if (currentType == TYPE_PUSH_DDXW_SCDDJJ) {
            for (int i = 0; i <= 180; i++) {
                mListStr.add(String.valueOf(i) + danwei);
            }
        } else if (currentType == TYPE_PUSH_DDXW_LJDD) {
            for (int i = 0; i <= 180; i++) {
                mListStr.add(String.valueOf(i) + danwei);
            }
        }
        for (int i = 0; i < mListStr.size(); i++) {
            mListEndItemBean.add(new SelectCommBaseWindow.SelectItemBean(i, String.valueOf(i), mListStr.get(i)));
        }
        mWheelTimeEnd.setItems(mListStr, 0);
        mSelectEndItemBean = mListEndItemBean.get(0);
        int textSize = 16;
        mWheelTimeEnd.setTextColor(ContextCompat.getColor(mContext, R.color.ulu20_999999), ContextCompat.getColor(mContext, R.color.yellowFF860D));
        mWheelTimeEnd.setTextSize(textSize);
        WheelView.DividerConfig config = new WheelView.DividerConfig();
        config.setRatio(1.0f);
        config.setColor(ContextCompat.getColor(mContext, R.color.ulu20_eeeeee));
        config.setThick(ConvertUtils.toPx(mContext, 1f));
        mWheelTimeEnd.setDividerConfig(config);
        if (mListEndItemBean.size() < 50) {
            mWheelTimeEnd.setCycleDisable(true);
        } else {
            mWheelTimeEnd.setCycleDisable(false);
        }
    }

    private void registListener() {
        mWheelTimeStart.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int position) {
                // Changing the start pick puts the end back to 0, so after any start scroll the
                // end must be scrolled again before confirm can pass.
                mSelectStartItemBean = mListStartItemBean.get(position);
                setWheelEnd();
            }
        });
        mWheelTimeEnd.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int position) {
                mSelectEndItemBean = mListEndItemBean.get(position);
            }
        });
        mTvOutSide.setOnClickListener(this);
        tv_popup_wheel_cacel.setOnClickListener(this);
        tv_popup_wheel_sure.setOnClickListener(this);
    }

    public void addCallback(OnPopupWheelCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void showPopupWindow() {
        // Unlike the three-wheel date popup, this does not re-apply stored indices; the wheels
        // keep their own positions.
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(mViewContent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    public void showPopupWindow(SelectCommBaseWindow.SelectItemBean startItemBean,SelectCommBaseWindow.SelectItemBean endItemBean) {
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            // A null bean leaves that wheel's current pick unchanged. A given bean's index must
            // fall inside its list, and the end is set directly without rebuilding the end wheel.
            mPopupWindow.showAtLocation(mViewContent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            if(startItemBean!=null){
                mSelectStartItemBean =startItemBean;
                mWheelTimeStart.setSelectedIndex(startItemBean.index);
            }
            if(endItemBean!=null){
                mSelectEndItemBean =endItemBean;
                mWheelTimeEnd.setSelectedIndex(endItemBean.index);
            }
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
                // The start index must be strictly below the end index. For example, start 20 with
                // end 20, or end still at its reset value 0, is refused.
                if ((mSelectStartItemBean == null || mSelectEndItemBean == null)||(mSelectStartItemBean!=null&&mSelectEndItemBean!=null&&mSelectStartItemBean.index>=mSelectEndItemBean.index)) {
                    if (currentType == TYPE_PUSH_INFO_AGE) {
                        Toast.makeText(mContext, R.string.comm_message_info_12, Toast.LENGTH_SHORT).show();
                    } else if (currentType == TYPE_PUSH_DDXW_SCDDJJ) {
                        Toast.makeText(mContext, R.string.comm_message_info_13, Toast.LENGTH_SHORT).show();
                    } else if (currentType == TYPE_PUSH_DDXW_LJDD) {
                        Toast.makeText(mContext, R.string.comm_message_info_14, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The callback receives the picked beans themselves; their index is the
                    // numeric value within the type's range.
                    mCallback.onPopupWheelResult(this, mSelectStartItemBean, mSelectEndItemBean);
                    hidePopupWindow();

                }
            }

        } else if (id == R.id.tv_popup_wheel_outside) {
            hidePopupWindow();
        }
    }

    public interface OnPopupWheelCallback {
        void onPopupWheelResult(SelectTwoColumnStrWindow dialog,
                                SelectCommBaseWindow.SelectItemBean selectstart, SelectCommBaseWindow.SelectItemBean selectend);
    }

}
