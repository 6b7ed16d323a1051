/*
 * Full-screen transparent popup offering five menu items for a customer detail screen. The
 * constructor inflates the layout and wires every item to onClick. showPopupWindow shows or hides
 * a member-only section by isvip and places the panel above or below the anchor. Each item
 * dismisses the window and then calls its matching PopClickListener method. A tap on the outer
 * area only dismisses. backgroundAlpaha can dim the host activity window.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.http.entity.FacereturnGetEntity;

public class CustomerDetailMorePopwindow extends PopupWindow implements View.OnClickListener {
    protected Context mContext;

    protected View mViewContent;
    LinearLayout lay_pop;
    RelativeLayout rel_out;
    TextView tv_menu0;
    TextView tv_menu1;
    TextView tv_menu2;
    TextView tv_menu3;
    TextView tv_menu4;
    /**
     * Section shown only when isvip is "1".
     */
    LinearLayout lay_hy_show;

    /**
     * Optional; without it the menu items just dismiss the window.
     */
    PopClickListener mPopClickListener;

    FacereturnGetEntity.FacereturnCutomerBean customerBean;

    /**
     * Alpha byte is zero, so the ARGB colour is fully transparent.
     */
    public final int color_tran = 0xffffff;

    public CustomerDetailMorePopwindow(Context context) {
        this.mContext = context;
        initPop();
        initView();
        registListener();
    }

    private void initView() {
        lay_pop = (LinearLayout) mViewContent.findViewById(R.id.lay_pop);
        rel_out = (RelativeLayout) mViewContent.findViewById(R.id.rel_out);
        lay_pop.setOnClickListener(this);
        tv_menu0 = (TextView) mViewContent.findViewById(R.id.tv_menu0);
        tv_menu1 = (TextView) mViewContent.findViewById(R.id.tv_menu1);
        tv_menu2 = (TextView) mViewContent.findViewById(R.id.tv_menu2);
        tv_menu3 = (TextView) mViewContent.findViewById(R.id.tv_menu3);
        tv_menu4 = (TextView) mViewContent.findViewById(R.id.tv_menu4);
        lay_hy_show = (LinearLayout) mViewContent.findViewById(R.id.lay_hy_show);
        tv_menu0.setOnClickListener(this);
        tv_menu1.setOnClickListener(this);
        tv_menu2.setOnClickListener(this);
        tv_menu3.setOnClickListener(this);
        tv_menu4.setOnClickListener(this);

        rel_out.setOnClickListener(this);
    }

    private void initPop() {
        mViewContent = LayoutInflater.from(mContext).inflate(R.layout.dialog_customer_detail_more_pop, null);
        setContentView(mViewContent);
        // MATCH_PARENT makes the window cover the screen, so the panel's position comes from the
        // showAtLocation offset or lay_pop's top margin.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(color_tran);
        setBackgroundDrawable(dw);
    }

    private void registListener() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Taps on the panel do nothing; being clickable it keeps them from reaching views beneath.
        if (id == R.id.lay_pop) {

        } else if (id == R.id.tv_menu0) {
            // Each menu item follows the same order: dismiss first, then notify the listener if
            // one is set.
            dismiss();
            if (mPopClickListener != null) {
                mPopClickListener.clickBjzl();
            }
        } else if (id == R.id.tv_menu1) {
            dismiss();
            if (mPopClickListener != null) {
                mPopClickListener.clickXflr();
            }
        } else if (id == R.id.tv_menu2) {
            dismiss();
            if (mPopClickListener != null) {
                mPopClickListener.clickCzje();
            }
        } else if (id == R.id.tv_menu3) {
            dismiss();
            if (mPopClickListener != null) {
                mPopClickListener.clickTzdj();
            }
        } else if (id == R.id.tv_menu4) {
            dismiss();
            if (mPopClickListener != null) {
                mPopClickListener.clickTzjf();
            }
        } else if (id == R.id.rel_out) {
            dismiss();
        }
    }

    /**
     * @param anchor
     * @param isShowTop top 代表向上 否则向下
     * @param isvip "1" 显示会员菜单
     */
    public void showPopupWindow(View anchor, boolean isShowTop, String isvip) {
        if (!isShowing()) {
            // Any value other than "1", including null, hides the section; calling equals on the
            // literal avoids a null dereference.
            if ("0".equals(isvip)) {
                lay_hy_show.setVisibility(View.GONE);
            } else if ("1".equals(isvip)) {
                lay_hy_show.setVisibility(View.VISIBLE);
            } else {
                lay_hy_show.setVisibility(View.GONE);
            }

            if (isShowTop) {
                lay_pop.setBackgroundResource(R.drawable.img_pop_arrow_down);
                // Measuring with UNSPECIFIED gives the content's natural size before it is shown.
                // The window's right edge is aligned with the anchor's right edge and its bottom
                // with the anchor's top. Example: anchor at (600, 800) with width 100 and a
                // 300x200 measured size gives x = 400 and y = 600.
                mViewContent.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                int popupWidth = mViewContent.getMeasuredWidth();    //  获取测量后的宽度
                int popupHeight = mViewContent.getMeasuredHeight();  //获取测量后的高度
                int[] location = new int[2];
                anchor.getLocationOnScreen(location);//获取在整个屏幕内的绝对坐标
                showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + anchor.getWidth() - popupWidth, location[1] - popupHeight);
            } else {
                lay_pop.setBackgroundResource(R.drawable.img_pop_arrow_up);
                int[] location = new int[2];
                anchor.getLocationOnScreen(location);//获取在整个屏幕内的绝对坐标
                // The cast requires lay_pop's parent to be a RelativeLayout. The window sits at
                // the origin and the panel is moved down by margin; an anchor at y 500 with height
                // 90 gives topMargin 530.
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) lay_pop.getLayoutParams();
                // 弹窗顶部放在锚点下方其高度的1/3处
                p.topMargin = location[1] + anchor.getHeight() / 3;
                lay_pop.setLayoutParams(p);
                lay_pop.requestLayout();
                showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
            }
        }
    }

    /**
     * Changes the alpha of the whole activity window and does nothing for a null or non-Activity
     * context; 1f gives full opacity.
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


    public void setCallBackListener(PopClickListener lister) {
        mPopClickListener = lister;
    }

    /**
     * One callback per menu item, tv_menu0 through tv_menu4 in that order.
     */
    public interface PopClickListener {
        public void clickBjzl();

        public void clickXflr();

        public void clickCzje();

        public void clickTzdj();

        public void clickTzjf();
    }
}
