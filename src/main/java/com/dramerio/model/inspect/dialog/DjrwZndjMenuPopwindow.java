/*
 * A popup menu anchored to a view, offering xiangqing, qiyong, jinyong, bianji and shanchu actions
 * for one InspectZndjListEntity.ItemsBean row. The caller stores the row and its position with
 * setCustomerBean and the callback with setCallBackListener, then calls showPopupWindow. Tapping
 * an action hands that stored pair to the matching PopClickListener method and dismisses the
 * popup. While it is shown, the host activity's window alpha drops to 0.4, and the dismiss
 * listener restores it to 1. The row's close_status decides whether qiyong or jinyong is offered.
 */
package com.dramerio.model.inspect.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dramerio.model.inspect.R;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectZndjListEntity;

public class DjrwZndjMenuPopwindow extends PopupWindow implements View.OnClickListener {
    /**
     * ColorDrawable reads this as ARGB with a zero alpha byte, so the popup background is fully
     * transparent.
     */
    public final int color_tran = 0xffffff;
    protected Context mContext;
    protected View mViewContent;

    TextView tv_xiangqing;

    TextView tv_qiyong;

    TextView tv_jinyong;

    TextView tv_bianji;

    TextView tv_shanchu;

    LinearLayout lay_pop;

    PopClickListener mPopClickListener;

    public DjrwZndjMenuPopwindow(Context mContext) {
        this.mContext = mContext;
        // Order matters: initPop inflates mViewContent, which initView then searches for the menu
        // views.
        initPop();
        initView();
        registListener();
    }

    private void initView() {
        lay_pop = (LinearLayout) mViewContent.findViewById(R.id.lay_pop);
        tv_xiangqing = (TextView) mViewContent.findViewById(R.id.tv_xiangqing);
        tv_qiyong = (TextView) mViewContent.findViewById(R.id.tv_qiyong);
        tv_jinyong = (TextView) mViewContent.findViewById(R.id.tv_jinyong);
        tv_bianji = (TextView) mViewContent.findViewById(R.id.tv_bianji);
        tv_shanchu = (TextView) mViewContent.findViewById(R.id.tv_shanchu);

        lay_pop.setOnClickListener(this);
        tv_qiyong.setOnClickListener(this);
        tv_jinyong.setOnClickListener(this);
        tv_bianji.setOnClickListener(this);
        tv_shanchu.setOnClickListener(this);
        tv_xiangqing.setOnClickListener(this);
    }

    private void initPop() {
        mViewContent = LayoutInflater.from(mContext).inflate(R.layout.dialog_task_pop, null);
        setContentView(mViewContent);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets an outside touch or the back key dismiss the
        // popup, which also triggers the alpha reset below.
        setFocusable(true);
        setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(color_tran);
        setBackgroundDrawable(dw);

        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpaha(mContext, 1f);
            }
        });
    }

    private void registListener() {
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Each action checks for a listener first; with none set, the tap does nothing and the
        // popup stays open.
        if (i == R.id.lay_pop) {
            // clicks on the popup background are swallowed
        } else if (i == R.id.tv_xiangqing) {
            if (mPopClickListener != null) {
                // Sends whatever setCustomerBean stored last; without that call these are 0 and
                // null.
                mPopClickListener.detail(listPosition, manageBean);
                dismiss();
            }
        } else if (i == R.id.tv_qiyong) {
            if (mPopClickListener != null) {
                mPopClickListener.qiyong(listPosition, manageBean);
                dismiss();
            }
        } else if (i == R.id.tv_jinyong) {
            if (mPopClickListener != null) {
                mPopClickListener.jinyong(listPosition, manageBean);
                dismiss();
            }
        } else if (i == R.id.tv_bianji) {
            if (mPopClickListener != null) {
                mPopClickListener.bianji(listPosition, manageBean);
                dismiss();
            }
        } else if (i == R.id.tv_shanchu) {
            if (mPopClickListener != null) {
                mPopClickListener.shanchu(listPosition, manageBean);
                dismiss();
            }
        }
    }

    /**
     * Button visibility is refreshed on every call, but positioning and dimming only when the
     * popup is not already showing; a null manageBean keeps the previous visibility.
     */
    public void showPopupWindow(View v, boolean isShowTop) {

        if (manageBean != null) {
            // A close_status of "0" shows jinyong and hides qiyong; any other value, null
            // included, does the reverse.
            if ("0".equals(manageBean.close_status)) {
                tv_qiyong.setVisibility(View.GONE);
                tv_jinyong.setVisibility(View.VISIBLE);
            } else {
                tv_jinyong.setVisibility(View.GONE);
                tv_qiyong.setVisibility(View.VISIBLE);
            }


        }
        if (!this.isShowing()) {
            ColorDrawable dw = new ColorDrawable(color_tran);
            this.setBackgroundDrawable(dw);
            backgroundAlpaha(mContext, 0.4f);
            if (isShowTop) {
                lay_pop.setBackgroundResource(R.drawable.img_pop_arrow_down);
                // Measures unconstrained since the content has not been laid out yet, giving its
                // natural size for placement.
                mViewContent.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                int popupWidth = mViewContent.getMeasuredWidth();
                int popupHeight = mViewContent.getMeasuredHeight();
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                // Centers the popup over the anchor with its bottom at the anchor's top; e.g.
                // anchor x=100, width 200, y=500 and popup 120 by 80 give x = 200 - 60 = 140 and y
                // = 420.
                this.showAtLocation(v, Gravity.NO_GRAVITY, (location[0] + v.getWidth() / 2) - popupWidth / 2, (location[1] - popupHeight));
            } else {
                lay_pop.setBackgroundResource(R.drawable.img_pop_arrow_up);
                mViewContent.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                int popupWidth = mViewContent.getMeasuredWidth();
                mViewContent.getMeasuredHeight();
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                // Right-aligns with the anchor and sits just beneath it; with the same sizes, x =
                // 100 + 200 - 120 = 180 and y = 500 plus the anchor's height.
                this.showAtLocation(v, Gravity.NO_GRAVITY, (location[0] + v.getWidth() - popupWidth), (location[1] + v.getHeight()));
            }
        }
    }

    /**
     * Changes the window only when the context is an Activity; for any other context nothing is
     * dimmed.
     */
    public void backgroundAlpaha(Context context, float bgAlpha) {
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = bgAlpha;
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            activity.getWindow().setAttributes(lp);
        }
    }

    /**
     * Row data read at show and click time; calling setCustomerBean again before showing reuses
     * the popup for another row.
     */
    InspectZndjListEntity.ItemsBean manageBean;
    int listPosition;

    public void setCustomerBean(int position, InspectZndjListEntity.ItemsBean _bean) {
        this.manageBean = _bean;
        this.listPosition = position;
    }

    public void setCallBackListener(PopClickListener lister) {
        this.mPopClickListener = lister;
    }

    /**
     * Each callback runs before dismiss, receiving the stored position and item.
     */
    public interface PopClickListener {
        void detail(int position, InspectZndjListEntity.ItemsBean _bean);

        void qiyong(int position, InspectZndjListEntity.ItemsBean _bean);

        void jinyong(int position, InspectZndjListEntity.ItemsBean _bean);

        void bianji(int position, InspectZndjListEntity.ItemsBean _bean);

        void shanchu(int position, InspectZndjListEntity.ItemsBean _bean);
    }

}
