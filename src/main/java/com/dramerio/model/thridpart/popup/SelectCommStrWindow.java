/*
 * Shows a bottom popup with one wheel that lists the showStr of each SelectItemBean in mList, and
 * hands the chosen bean to mCallback when confirm is pressed. The wheel and the beans are kept in
 * step in both directions. Scrolling stores mList.get(position) in mSelectItemBean, and filling or
 * showing moves the wheel to mSelectItemBean.index, so each bean's index is expected to equal its
 * position in mList. Cancel and the outside area close the window; confirm closes it only when
 * isClickSureBtnHidePop is set.
 */
package com.dramerio.model.thridpart.popup;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.qqtheme.framework.util.ConvertUtils;
import cn.qqtheme.framework.widget.WheelView;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.utils.ScreenUtils;

import java.util.ArrayList;

/**
 * 选择公用字符串
 */
public class SelectCommStrWindow extends SelectCommBaseWindow implements View.OnClickListener {
    private WheelView mWheelTime;
    private TextView mTvOutSide;
    private TextView tv_popup_wheel_cacel;
    private TextView tv_popup_wheel_sure;

    public SelectCommStrWindow(Context context, int type) {
        super(context, type);
    }

    public SelectCommStrWindow(Context context, ArrayList<SelectItemBean> list) {
        super(context, list);
    }

    @Override
    protected void initPopup() {
        mViewContent = LayoutInflater.from(mContext).inflate(R.layout.layout_select_comm_str, null);
        makePopupWindow(ScreenUtils.getScreenWidth(mContext), (ScreenUtils.getScreenHeight(mContext) - getStatusBarHeight()), false, false);
    }

    @Override
    protected void initViews() {
        mWheelTime = (WheelView) mViewContent.findViewById(R.id.wv_popup_time);
        mTvOutSide = (TextView) mViewContent.findViewById(R.id.tv_popup_wheel_outside);
        tv_popup_wheel_cacel = (TextView) mViewContent.findViewById(R.id.tv_popup_wheel_cacel);
        tv_popup_wheel_sure = (TextView) mViewContent.findViewById(R.id.tv_popup_wheel_sure);
    }

    @Override
    protected void fillAdapter() {
        super.fillAdapter();

        // One wheel label per bean, in the same order as mList.
        ArrayList<String> mListStr = new ArrayList<>();
        for (SelectItemBean bean : mList) {
            mListStr.add(bean.showStr);
        }
        // Starts the wheel on the preselected bean if one is already set, and on the first entry
        // otherwise.
        if (mSelectItemBean != null) {
            mWheelTime.setItems(mListStr, mSelectItemBean.index);
        } else {
            mWheelTime.setItems(mListStr, 0);
        }
        int textSize = 16;
        // The first color is for the unselected items and the second for the centered one.
        mWheelTime.setTextColor(ContextCompat.getColor(mContext, R.color.ulu20_999999), ContextCompat.getColor(mContext,R.color.yellowFF860D));
        mWheelTime.setTextSize(textSize);

        WheelView.DividerConfig config = new WheelView.DividerConfig();
        config.setRatio((float) (1.0));//线比率
        config.setColor(ContextCompat.getColor(mContext, R.color.ulu20_eeeeee));//线颜色
        // A line thickness of one dp, converted to pixels for the current screen density.
        config.setThick(ConvertUtils.toPx(mContext, (float) (1)));//线粗细
        mWheelTime.setDividerConfig(config);

        // Lists with fewer than 50 entries stop at their ends instead of wrapping around; e.g. 12
        // items do not cycle, but 60 items do.
        mWheelTime.setCycleDisable(mList.size() < 50 ? true : false);
    }

    @Override
    protected void registListener() {
        mWheelTime.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int index) {
                // Only records the pending choice; nothing is reported until confirm.
                mSelectItemBean = mList.get(index);
            }
        });

        // 底部按钮
        mTvOutSide.setOnClickListener(this);
        tv_popup_wheel_cacel.setOnClickListener(this);
        tv_popup_wheel_sure.setOnClickListener(this);
    }

    public void showPopupWindow(SelectItemBean selectedBean) {
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(mViewContent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            //默认选中
            if (selectedBean != null) {
                for (SelectItemBean bean : mList) {
                    // A passed-in bean matches only on equal index and extra parameter; otherwise
                    // the earlier choice stays.
                    if (bean.index == selectedBean.index && bean.getExtraParam().equals(selectedBean.getExtraParam())) {
                        this.mSelectItemBean = bean;
                        break;
                    }
                }
            }
            if (mSelectItemBean != null) {
                mWheelTime.setSelectedIndex(mSelectItemBean.index);
            } else {
                // With nothing chosen, the first entry becomes the choice, so confirm after
                // showing reports it rather than nothing; this needs mList to be non-empty.
                mSelectItemBean = mList.get(0);
                mWheelTime.setSelectedIndex(0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_popup_wheel_cacel) {
            hidePopupWindow();
        } else if (id == R.id.tv_popup_wheel_sure) {
            // Without a callback, confirm does nothing and does not close the window either.
            if (mCallback != null) {
                mCallback.onPopupWheelResult(SelectCommStrWindow.this, mSelectItemBean);
                // This flag, inherited from the base class, lets callers keep the window open
                // after confirming.
                if (isClickSureBtnHidePop) {
                    hidePopupWindow();
                }
            }
        } else if (id == R.id.tv_popup_wheel_outside) {
            hidePopupWindow();
        }
    }
}
