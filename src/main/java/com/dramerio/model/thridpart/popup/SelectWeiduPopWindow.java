/*
 * Bottom popup whose wheel picks the statistics granularity for a date range. setType must run
 * before the popup is shown: it rebuilds mList from the number of selected days, fills the wheel
 * and preselects an entry. The wheel listener keeps mSelect in step with the scrolled item. The
 * sure button passes mSelect to the registered OnPopupWheelCallback, and every click closes the
 * popup.
 */
package com.dramerio.model.thridpart.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.utils.ScreenUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.widget.WheelView;

/**
 * 统计维度选择: 1 按小时 (只选了一天时)、2 按天、3 按周 (至少 7 天)、4 按月 (至少 28 天)
 */
public class SelectWeiduPopWindow extends BasePopupWindow implements View.OnClickListener {
    public static final int TYPE_HOUR = 1;
    public static final int TYPE_DAY = 2;
    public static final int TYPE_WEEK = 3;
    public static final int TYPE_MONTH = 4;

    private WheelView mWheelView;
    /**
     * The options offered on the wheel, in display order. Each setType call rebuilds it, and its
     * positions match the wheel items.
     */
    private final List<SelectWdBean> mList = new ArrayList<>();
    /**
     * Null until setType runs; while it is null, the sure button delivers nothing.
     */
    private SelectWdBean mSelect;
    private OnPopupWheelCallback mCallback;

    public SelectWeiduPopWindow(Context context) {
        super(context);
        mViewContent = LayoutInflater.from(mContext).inflate(R.layout.thridpart_popup_select_weidu, null);
        makePopupWindow(ScreenUtils.getScreenWidth(mContext), ScreenUtils.getScreenHeight(mContext) - getStatusBarHeight(), false, false);
        mWheelView = (WheelView) mViewContent.findViewById(R.id.wv_popup_weidu);
        mWheelView.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int index) {
                // index is a position in mList, which lines up with the names list handed to the
                // wheel in setType.
                mSelect = mList.get(index);
            }
        });
        mViewContent.findViewById(R.id.tv_popup_weidu_outside).setOnClickListener(this);
        mViewContent.findViewById(R.id.tv_popup_weidu_cancel).setOnClickListener(this);
        mViewContent.findViewById(R.id.tv_popup_weidu_sure).setOnClickListener(this);
    }

    /**
     * Maps a type constant to its display string; any value other than hour, week or month,
     * including an unknown one, gets the day name.
     */
    private static String getTypeName(Context context, int type) {
        switch (type) {
            case TYPE_HOUR:
                return context.getString(R.string.select_weidu_hour);
            case TYPE_WEEK:
                return context.getString(R.string.select_weidu_week);
            case TYPE_MONTH:
                return context.getString(R.string.select_weidu_month);
            default:
                return context.getString(R.string.select_weidu_day);
        }
    }

    /** 默认按天 */
    public static SelectWdBean getDefaultBean(Context context) {
        return new SelectWdBean(TYPE_DAY, getTypeName(context, TYPE_DAY));
    }

    /** 按所选日期 (起止之间的每一天) 给出可选的维度, 当前维度不可选时改为按天 */
    public void setType(String[] dates, SelectWdBean current) {
        // A null array counts as zero days and gets the same options as a single day.
        int days = dates == null ? 0 : dates.length;
        mList.clear();
        // Example: 1 day gives [hour, day], 10 days give [day, week], and 30 days give [day, week,
        // month]. Day is always added, so the list is never empty.
        if (days <= 1) {
            mList.add(new SelectWdBean(TYPE_HOUR, getTypeName(mContext, TYPE_HOUR)));
        }
        mList.add(getDefaultBean(mContext));
        if (days >= 7) {
            mList.add(new SelectWdBean(TYPE_WEEK, getTypeName(mContext, TYPE_WEEK)));
        }
        if (days >= 28) {
            mList.add(new SelectWdBean(TYPE_MONTH, getTypeName(mContext, TYPE_MONTH)));
        }
        // Day is the fallback choice; its position becomes 1 when hour is listed first.
        int index = 0;
        List<String> names = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            names.add(mList.get(i).type_name);
            if (mList.get(i).type_id == TYPE_DAY) {
                index = i;
            }
        }
        // A current type that is no longer offered leaves index on day. For example, current month
        // with 10 selected days gives index 0, the day entry.
        for (int i = 0; current != null && i < mList.size(); i++) {
            if (mList.get(i).type_id == current.type_id) {
                index = i;
            }
        }
        // mSelect is also set here, not only by the wheel listener, so pressing sure without
        // scrolling returns the preselected entry.
        mSelect = mList.get(index);
        mWheelView.setItems(names, index);
    }

    public void addCallback(OnPopupWheelCallback callback) {
        mCallback = callback;
    }

    @Override
    public void showPopupWindow() {
        // Does nothing if the popup was never built or is already showing.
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

    @Override
    public void onClick(View v) {
        // Only the sure view reports a result, and only when both a callback and a selection
        // exist; the outside and cancel views just close the popup.
        if (v.getId() == R.id.tv_popup_weidu_sure && mCallback != null && mSelect != null) {
            mCallback.onPopupWheelResult(this, mSelect);
        }
        hidePopupWindow();
    }

    public interface OnPopupWheelCallback {
        void onPopupWheelResult(SelectWeiduPopWindow powindow, SelectWdBean wdBean);
    }

    /** 维度: type_id 见类注释, type_name 为显示名称 */
    public static class SelectWdBean implements Serializable {
        public int type_id;
        public String type_name;

        public SelectWdBean(int type_id, String type_name) {
            this.type_id = type_id;
            this.type_name = type_name;
        }
    }
}
