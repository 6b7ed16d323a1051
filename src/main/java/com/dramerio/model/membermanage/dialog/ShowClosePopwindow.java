/*
 * Shows a small action menu anchored to a view and reports which of its four entries was picked,
 * along with a customer record. The caller sets the record with setCustomerBean and a
 * ClosePopClickListener, then calls showPopupWindow. That call dims the host activity window,
 * shows or hides the tv_menu_addhy entry by the record's user_isvip value, and places the menu
 * above or below the anchor with right edges aligned. Picking an entry dismisses the menu before
 * notifying the listener, and every dismissal restores the window alpha to 1.
 */
package com.dramerio.model.membermanage.dialog;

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

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.bean.MemberBean;
import com.dramerio.model.membermanage.http.entity.FacereturnGetEntity.FacereturnCutomerBean;

public class ShowClosePopwindow extends PopupWindow implements View.OnClickListener {

    protected Context mContext;
    protected View mViewContent;
    TextView tv_menu_bjfgk, tv_menu_hmd, tv_menu_addhy, tv_menu_adddy, tv_hy_line;
    LinearLayout lay_pop;
    MemberBean mMemberBean;
    /**
     * As an ARGB value this has a zero alpha byte, so the ColorDrawable built from it is fully
     * transparent.
     */
    public final int color_tran = 0xffffff; //透明色
    FacereturnCutomerBean customerBean;
    ClosePopClickListener mClosePopClickListener;

    /**
     * Each method receives whatever customerBean held when the entry was tapped, which is null if
     * setCustomerBean was never called.
     */
    public interface ClosePopClickListener {
        public void clickAddFGK(FacereturnCutomerBean customerBean);

        public void clickAddDY(FacereturnCutomerBean customerBean);

        public void clickAddHY(FacereturnCutomerBean customerBean);

        public void clickAddHMD(FacereturnCutomerBean customerBean);


    }

    /**
     * initPop must run first because it inflates mViewContent, which initView then searches;
     * registListener does nothing.
     */
    public ShowClosePopwindow(Context mContext) {
        this.mContext = mContext;
        initPop();
        initView();
        registListener();
    }

    private void initView() {
        lay_pop = (LinearLayout) mViewContent.findViewById(R.id.lay_pop);
        lay_pop.setOnClickListener(this);
        tv_menu_bjfgk = (TextView) mViewContent.findViewById(R.id.tv_menu_bjfgk);
        tv_menu_hmd = (TextView) mViewContent.findViewById(R.id.tv_menu_hmd);
        tv_menu_addhy = (TextView) mViewContent.findViewById(R.id.tv_menu_addhy);
        tv_hy_line = (TextView) mViewContent.findViewById(R.id.tv_hy_line);
        tv_menu_adddy = (TextView) mViewContent.findViewById(R.id.tv_menu_adddy);

        tv_menu_bjfgk.setOnClickListener(this);
        tv_menu_hmd.setOnClickListener(this);
        tv_menu_adddy.setOnClickListener(this);
        tv_menu_addhy.setOnClickListener(this);
    }

    private void initPop() {
        mViewContent = LayoutInflater.from(mContext).inflate(R.layout.dialog_close_pop, null);
        setContentView(mViewContent);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(color_tran);
        setBackgroundDrawable(dw);
        // Runs whenever the menu closes, whatever closed it, undoing the 0.5 alpha set by
        // showPopupWindow.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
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
        int id = v.getId();
        // Taps on the menu's own background are ignored here and do not close the menu.
        if (id == R.id.lay_pop) {
            return;
        }
        if (id == R.id.tv_menu_bjfgk) {
            // Dismissing first means the menu is gone and the window alpha is reset before the
            // listener reacts.
            dismiss();
            if (mClosePopClickListener != null) {
                mClosePopClickListener.clickAddFGK(customerBean);
            }
        } else if (id == R.id.tv_menu_adddy) {
            dismiss();
            if (mClosePopClickListener != null) {
                mClosePopClickListener.clickAddDY(customerBean);
            }
        } else if (id == R.id.tv_menu_hmd) {
            dismiss();
            if (mClosePopClickListener != null) {
                mClosePopClickListener.clickAddHMD(customerBean);
            }
        } else if (id == R.id.tv_menu_addhy) {
            dismiss();
            if (mClosePopClickListener != null) {
                mClosePopClickListener.clickAddHY(customerBean);
            }
        }
    }

    /**
     * customerBean must be set beforehand, since its user_isvip field is read unguarded; a call
     * while the menu is already showing does nothing.
     */
    public void showPopupWindow(View v, boolean isShowTop) {
        if (!isShowing()) {
            ColorDrawable dw = new ColorDrawable(0xffffff);
            setBackgroundDrawable(dw);
            backgroundAlpaha(mContext, 0.5f);
            // "0" shows the entry and its divider, "1" hides both, and any other value, null
            // included, keeps the visibility from the previous show.
            if ("0".equals(customerBean.user_isvip)) {
                tv_menu_addhy.setVisibility(View.VISIBLE);
                tv_hy_line.setVisibility(View.VISIBLE);
            } else if ("1".equals(customerBean.user_isvip)) {
                tv_menu_addhy.setVisibility(View.GONE);
                tv_hy_line.setVisibility(View.GONE);
            }
            if (isShowTop) {
                lay_pop.setBackgroundResource(R.drawable.img_pop_arrow_down);
                // The content has not been laid out before showing, so it is measured here to get
                // its size.
                mViewContent.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                int popupWidth = mViewContent.getMeasuredWidth();
                int popupHeight = mViewContent.getMeasuredHeight();
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                // Example: anchor at (100, 800) with width 200, menu measured 150 by 120, gives x
                // = 100 + 200 - 150 = 150 and y = 800 - 120 = 680, so the menu's bottom meets the
                // anchor's top.
                showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth() - popupWidth, location[1] - popupHeight);
            } else {
                lay_pop.setBackgroundResource(R.drawable.img_pop_arrow_up);
                mViewContent.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                int popupWidth = mViewContent.getMeasuredWidth();
                int popupHeight = mViewContent.getMeasuredHeight();
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                // Same x as above; with the anchor 60 high, y = 800 + 60 = 860, just under the
                // anchor's bottom edge.
                showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth() - popupWidth, location[1] + v.getHeight());
            }
        }
    }


    /**
     * Sets the alpha of the whole host window, so 0.5 makes the activity behind the menu half
     * transparent; a context that is not an Activity is left alone.
     */
    public void backgroundAlpaha(Context context, float bgAlpha) {
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = bgAlpha; //0.0-1.0
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            activity.getWindow().setAttributes(lp);
        }
    }

    public void setCustomerBean(FacereturnCutomerBean bean) {
        customerBean = bean;
    }

    public void setCallBackListener(ClosePopClickListener lister) {
        mClosePopClickListener = lister;
    }
}
