/*
 * Shows a three-entry menu anchored to a view and passes the chosen entry to a
 * ClosePopClickListener together with a GuiderBean. The caller sets the bean with setGuideBean and
 * the listener with setCallBackListener, then calls showPopupWindow. That call dims the host
 * activity window, measures the menu and places it above or below the anchor with right edges
 * aligned. Tapping an entry dismisses the menu first, then hands the same stored bean to the
 * matching method; every dismissal sets the window alpha back to 1.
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
import com.dramerio.model.thridpart.http.manager.customer.entity.GuiderBean;

public class ShowShopingMenuPopwindow extends PopupWindow implements View.OnClickListener {

    protected Context mContext;
    protected View mViewContent;
    TextView tv_menu1, tv_menu2, tv_menu3;
    LinearLayout lay_pop;
    /**
     * With a zero alpha byte, the ColorDrawable made from this value is fully transparent.
     */
    public final int color_tran = 0xffffff; //透明色
    ClosePopClickListener popClickListener;
    GuiderBean bean;

    /**
     * Each method gets the bean held when the entry was tapped; it is null if setGuideBean was
     * never called.
     */
    public interface ClosePopClickListener {
        public void clickMenu1(GuiderBean bean);

        public void clickMenu2(GuiderBean bean);

        public void clickMenu3(GuiderBean bean);

    }

    /**
     * Inflation in initPop must come before initView, which finds views inside mViewContent;
     * registListener does nothing.
     */
    public ShowShopingMenuPopwindow(Context mContext) {
        this.mContext = mContext;
        initPop();
        initView();
        registListener();
    }

    private void initView() {
        lay_pop = (LinearLayout) mViewContent.findViewById(R.id.lay_pop);
        lay_pop.setOnClickListener(this);
        tv_menu1 = (TextView) mViewContent.findViewById(R.id.tv_menu1);
        tv_menu2 = (TextView) mViewContent.findViewById(R.id.tv_menu2);
        tv_menu3 = (TextView) mViewContent.findViewById(R.id.tv_menu3);
        tv_menu1.setOnClickListener(this);
        tv_menu2.setOnClickListener(this);
        tv_menu3.setOnClickListener(this);
    }

    private void initPop() {
        mViewContent = LayoutInflater.from(mContext).inflate(R.layout.dialog_shopingmenu_pop, null);
        setContentView(mViewContent);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(color_tran);
        setBackgroundDrawable(dw);
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, restoring the alpha lowered to 0.5 in showPopupWindow.
                backgroundAlpaha(mContext, 1f);
            }
        });
    }

    private void registListener() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Taps on the menu's own background end here without closing it.
        if (id == R.id.lay_pop) {
            return;
        }
        if (id == R.id.tv_menu1) {
            // Dismissing before the callback means the menu is gone and the window alpha reset
            // before the listener acts.
            dismiss();
            if (popClickListener != null) {
                popClickListener.clickMenu1(bean);
            }
        } else if (id == R.id.tv_menu2) {
            dismiss();
            if (popClickListener != null) {
                popClickListener.clickMenu2(bean);
            }
        } else if (id == R.id.tv_menu3) {
            dismiss();
            if (popClickListener != null) {
                popClickListener.clickMenu3(bean);
            }
        }
    }

    public void showPopupWindow(View v, boolean isShowTop) {
        // Does nothing if the menu is already showing; unlike the variant with a customer record,
        // nothing here reads the bean, so it may still be null.
        if (!isShowing()) {
            ColorDrawable dw = new ColorDrawable(0xffffff);
            setBackgroundDrawable(dw);
            backgroundAlpaha(mContext, 0.5f);
            if (isShowTop) {
                lay_pop.setBackgroundResource(R.drawable.img_pop_arrow_down);
                // The view has not been laid out yet, so it is measured to learn its size before
                // placement.
                mViewContent.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                int popupWidth = mViewContent.getMeasuredWidth();
                int popupHeight = mViewContent.getMeasuredHeight();
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                // Example: anchor at (20, 600), 240 wide, menu 160 by 150 gives x = 20 + 240 - 160
                // = 100 and y = 600 - 150 = 450, so the menu sits right above the anchor.
                showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth() - popupWidth, location[1] - popupHeight);
            } else {
                lay_pop.setBackgroundResource(R.drawable.img_pop_arrow_up);
                mViewContent.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                int popupWidth = mViewContent.getMeasuredWidth();
                int popupHeight = mViewContent.getMeasuredHeight();
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                // For an anchor 48 high, y = 600 + 48 = 648, right below it; x is computed as in
                // the branch above.
                showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth() - popupWidth, location[1] + v.getHeight());
            }
        }
    }


    /**
     * Applies the alpha to the whole host window; 0.5 leaves the activity half transparent while
     * the menu shows, and a context that is not an Activity is skipped.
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

    /**
     * Must be called before an entry is tapped for the listener to receive a non-null bean.
     */
    public void setGuideBean(GuiderBean mBean) {
        bean = mBean;
    }

    public void setCallBackListener(ClosePopClickListener lister) {
        popClickListener = lister;
    }
}
