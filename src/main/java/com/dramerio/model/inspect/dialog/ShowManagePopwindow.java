/*
 * Popup menu for one item of an inspect plan list, offering the qiyong, jinyong, bianji and
 * shanchu actions. The caller first passes the list position and item through setCustomerBean and
 * a PopClickListener through setCallBackListener, then calls showPopupWindow with an anchor view.
 * Showing dims the host Activity window to alpha 0.4, and the dismiss listener set in initPop
 * restores it to 1.0. Each action tap hands the stored position and item to the listener and
 * closes the popup. Only one of qiyong and jinyong is visible, chosen by the item's close_status.
 */
package com.dramerio.model.inspect.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dramerio.model.inspect.R;
import com.dramerio.model.thridpart.http.manager.event.Inspect.entity.InspectPlanListEntity;
import com.dramerio.model.thridpart.utils.DPUtils;

public class ShowManagePopwindow extends PopupWindow implements View.OnClickListener {

    protected Context mContext;
    protected View mViewContent;
    /**
     * Color value for the popup background drawable, applied at creation and again each time the
     * popup is shown.
     */
    public final int color_tran = 0xffffff;


    LinearLayout lay_pop;
    TextView tv_qiyong;
    TextView tv_jinyong;
    TextView tv_bianji;
    TextView tv_shanchu;

    InspectPlanListEntity.InspectPlanListItem manageBean;
    /**
     * listPosition and manageBean are only stored and handed back unchanged in every action
     * callback, so the caller can find the row.
     */
    int listPosition;

    public ShowManagePopwindow(Context context) {
        mContext = context;
        // initPop must run first: it inflates mViewContent, which initView searches for the
        // buttons.
        initPop();
        initView();
        registListener();
    }

    private void initView() {
        lay_pop = (LinearLayout) mViewContent.findViewById(R.id.lay_pop);
        tv_qiyong = (TextView) mViewContent.findViewById(R.id.tv_qiyong);
        tv_jinyong = (TextView) mViewContent.findViewById(R.id.tv_jinyong);
        tv_bianji = (TextView) mViewContent.findViewById(R.id.tv_bianji);
        tv_shanchu = (TextView) mViewContent.findViewById(R.id.tv_shanchu);

        lay_pop.setOnClickListener(this);
        tv_qiyong.setOnClickListener(this);
        tv_jinyong.setOnClickListener(this);
        tv_bianji.setOnClickListener(this);
        tv_shanchu.setOnClickListener(this);
    }

    private void initPop() {
        mViewContent = LayoutInflater.from(mContext).inflate(R.layout.dialog_task_pop, null);
        setContentView(mViewContent);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的高

        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);
        // 设置点击弹出窗体外部可关闭
        this.setOutsideTouchable(true);
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(color_tran);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpaha(mContext, 1.0f);
            }
        });
    }

    private void registListener() {
    }

    @Override
    public void onClick(View v) {

        int viewId = v.getId();
        // lay_pop has its own click handler, so taps on the popup background are consumed here
        // with no action.
        if (viewId == R.id.lay_pop) {
            // 点击弹窗背景不做处理
        } else if (viewId == R.id.tv_qiyong) {
            // Without a listener the tap does nothing and the popup stays open; this holds for
            // each of the four actions.
            if (mPopClickListener != null) {
                mPopClickListener.qiyong(listPosition, manageBean);
                dismiss();
            }
        } else if (viewId == R.id.tv_jinyong) {
            if (mPopClickListener != null) {
                mPopClickListener.jinyong(listPosition, manageBean);
                dismiss();
            }
        } else if (viewId == R.id.tv_bianji) {
            if (mPopClickListener != null) {
                mPopClickListener.bianji(listPosition, manageBean);
                dismiss();
            }
        } else if (viewId == R.id.tv_shanchu) {
            if (mPopClickListener != null) {
                mPopClickListener.shanchu(listPosition, manageBean);
                dismiss();
            }
        }
    }

    public void showPopupWindow(View v, boolean isShowTop) {
        // Visibility is set on every call, even while already showing. With no item set, the
        // buttons keep their last visibility. A close_status of "0" shows jinyong, and any other
        // value, null included, shows qiyong.
        if (manageBean != null) {
            if ("0".equals(manageBean.close_status)) {
                tv_qiyong.setVisibility(View.GONE);
                tv_jinyong.setVisibility(View.VISIBLE);
            } else {
                tv_jinyong.setVisibility(View.GONE);
                tv_qiyong.setVisibility(View.VISIBLE);
            }
        }
        if (!isShowing()) {
            // 实例化一个透明的ColorDrawable
            ColorDrawable dw = new ColorDrawable(color_tran);
            // 设置弹出窗体的背景
            this.setBackgroundDrawable(dw);
            // Dims the host window; the dismiss listener from initPop sets alpha back to 1.0.
            backgroundAlpaha(mContext, 0.4f);
            if (isShowTop) {
                lay_pop.setBackgroundResource(R.mipmap.img_pop_arrow_down);
                lay_pop.setPadding(0, DPUtils.dp2px(mContext, 10), 0, DPUtils.dp2px(mContext, 20));
                // The popup is not laid out yet, so it is measured without size limits to get the
                // width and height used to place it.
                mViewContent.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                int popupWidth = mViewContent.getMeasuredWidth();
                int popupHeight = mViewContent.getMeasuredHeight();
                int v_x = 0;
                int v_y = 0;
                int[] location = new int[2];
                // 获取控件在屏幕的位置
                v.getLocationOnScreen(location);
                v_x = location[0];
                v_y = location[1];

                // Placed above the anchor and centered on it: an anchor at x=100 with width 80 and
                // a popup 120 wide gives x = 100 + 40 - 60 = 80, and y is the anchor's top minus
                // the popup height.
                showAtLocation(v, Gravity.NO_GRAVITY, v_x + v.getWidth() / 2 - popupWidth / 2,
                        v_y - popupHeight);
            } else {
                lay_pop.setBackgroundResource(R.mipmap.img_pop_arrow_up);
                // The arrow-up background uses 20dp top and 10dp bottom padding, the reverse of
                // the upward case.
                lay_pop.setPadding(0, DPUtils.dp2px(mContext, 20), 0, DPUtils.dp2px(mContext, 10));
                mViewContent.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                //获取控件可视宽度
                int popupWidth = mViewContent.getMeasuredWidth();
                //获取控件可视高度
                int popupHeight = mViewContent.getMeasuredHeight();
                int v_x = 0;
                int v_y = 0;
                int[] location = new int[2];
                // 获取控件在屏幕的位置
                v.getLocationOnScreen(location);
                v_x = location[0];
                v_y = location[1];

                // Placed below the anchor with right edges aligned: an anchor at x=100 with width
                // 80 and a popup 120 wide gives x = 100 + 80 - 120 = 60, and y is the anchor's
                // bottom edge.
                showAtLocation(v, Gravity.NO_GRAVITY, v_x + v.getWidth() - popupWidth,
                        v_y + v.getHeight());
            }
        }
    }

    public void backgroundAlpaha(Context context, float bgAlpha) {
        // Only an Activity has a window to dim, so any other context leaves the screen unchanged.
        // FLAG_DIM_BEHIND is added on each call, while alpha is set to the given value.
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = bgAlpha; // 0.0-1.0
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            activity.getWindow().setAttributes(lp);
        }
    }

    /**
     * Must be called before showPopupWindow, so that the button visibility and the callback
     * arguments refer to this item.
     */
    public void setCustomerBean(int listPosition, InspectPlanListEntity.InspectPlanListItem manageBean) {
        this.manageBean = manageBean;
        this.listPosition = listPosition;

    }

    public interface PopClickListener {
        void qiyong(int listPosition, InspectPlanListEntity.InspectPlanListItem manageBean);

        void jinyong(int listPosition, InspectPlanListEntity.InspectPlanListItem manageBean);

        void bianji(int listPosition, InspectPlanListEntity.InspectPlanListItem manageBean);

        void shanchu(int listPosition, InspectPlanListEntity.InspectPlanListItem manageBean);
    }

    private PopClickListener mPopClickListener;

    public void setCallBackListener(PopClickListener lister) {
        mPopClickListener = lister;
    }
}
