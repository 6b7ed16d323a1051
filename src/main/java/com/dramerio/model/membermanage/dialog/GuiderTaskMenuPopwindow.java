/*
 * Small wrap-content popup with two menu items that act on one guide task. The caller sets the
 * task with setGuideBean and a listener with setCallBackListener, then calls showPopupWindow.
 * Showing dims the host activity window to 0.5 alpha, and the dismiss listener restores it to 1.
 * Each item dismisses the popup and passes the stored task to the listener.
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
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.GuideTaskEntity;

public class GuiderTaskMenuPopwindow extends PopupWindow implements View.OnClickListener {
    protected Context mContext;

    protected View mViewContent;
    LinearLayout lay_pop;
    TextView tv_menu1;
    TextView tv_menu2;

    ClosePopClickListener popClickListener;
    /**
     * Set by setGuideBean and handed unchanged to the listener; null if it was never set.
     */
    GuideTaskEntity.GuideTaskBean bean;
    /**
     * Alpha byte is zero, so the ARGB colour is fully transparent.
     */
    public final int color_tran = 0xffffff;

    public GuiderTaskMenuPopwindow(Context context) {
        this.mContext = context;
        initPop();
        initView();
        registListener();
    }

    private void initView() {
        lay_pop = (LinearLayout) mViewContent.findViewById(R.id.lay_pop);
        lay_pop.setOnClickListener(this);
        tv_menu1 = (TextView) mViewContent.findViewById(R.id.tv_menu1);
        tv_menu2 = (TextView) mViewContent.findViewById(R.id.tv_menu2);
        tv_menu1.setOnClickListener(this);
        tv_menu2.setOnClickListener(this);

    }

    private void initPop() {
        mViewContent = LayoutInflater.from(mContext).inflate(R.layout.dialog_guidetaskmenu_pop, null);
        setContentView(mViewContent);
        // WRAP_CONTENT keeps the window at the panel's size, so showAtLocation offsets place it
        // next to the anchor.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(color_tran);
        setBackgroundDrawable(dw);
        // Every dismiss restores full opacity, whether from a menu tap, an outside tap or the back
        // key.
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
        int id = v.getId();
        // Taps on the panel do nothing; being clickable it keeps them from reaching views beneath.
        if (id == R.id.lay_pop) {

        } else if (id == R.id.tv_menu1) {
            dismiss();
            if (popClickListener != null) {
                popClickListener.clickMenu1(bean);
            }
        } else if (id == R.id.tv_menu2) {
            dismiss();
            if (popClickListener != null) {
                popClickListener.clickMenu2(bean);
            }
        }
    }

    /**
     * @param anchor
     * @param isShowTop top 代表向上 否则向下
     */
    public void showPopupWindow(View anchor, boolean isShowTop) {
        if (!isShowing()) {

            ColorDrawable dw = new ColorDrawable(color_tran);
            setBackgroundDrawable(dw);
            // The dim is applied before showing and undone only by the dismiss listener.
            backgroundAlpaha(mContext, 0.5f);

            if (isShowTop) {
                lay_pop.setBackgroundResource(R.drawable.img_pop_arrow_down);
                // Both branches align the popup's right edge with the anchor's right edge.
                // Example: anchor at (600, 800) with width 100 and height 60 and a 240x180 popup
                // gives x = 460. Shown above, y = 620; shown below, y = 860, the anchor's bottom.
                mViewContent.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                int popupWidth = mViewContent.getMeasuredWidth();    //  获取测量后的宽度
                int popupHeight = mViewContent.getMeasuredHeight();  //获取测量后的高度
                int[] location = new int[2];
                anchor.getLocationOnScreen(location);//获取在整个屏幕内的绝对坐标
                showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + anchor.getWidth() - popupWidth, location[1] - popupHeight);
            } else {
                lay_pop.setBackgroundResource(R.drawable.img_pop_arrow_up);
                mViewContent.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                int popupWidth = mViewContent.getMeasuredWidth();    //  获取测量后的宽度
                int popupHeight = mViewContent.getMeasuredHeight();  //获取测量后的高度
                int[] location = new int[2];
                anchor.getLocationOnScreen(location);//获取在整个屏幕内的绝对坐标
                showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + anchor.getWidth() - popupWidth, location[1] + anchor.getHeight());
            }
        }
    }

    /**
     * Changes the alpha of the whole activity window; for a non-Activity context nothing is dimmed
     * or restored.
     */
    public void backgroundAlpaha(Context context, float bgAlpha) {
        if (context == null) return;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = bgAlpha;
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            activity.getWindow().setAttributes(lp);

        }
    }

    public void setGuideBean(GuideTaskEntity.GuideTaskBean mBean) {
        bean = mBean;
    }

    public void setCallBackListener(ClosePopClickListener listener) {
        popClickListener = listener;
    }

    /**
     * Both callbacks receive the bean stored at the time of the tap.
     */
    public interface ClosePopClickListener {
        public void clickMenu1(GuideTaskEntity.GuideTaskBean bean);
        public void clickMenu2(GuideTaskEntity.GuideTaskBean bean);
    }
}
