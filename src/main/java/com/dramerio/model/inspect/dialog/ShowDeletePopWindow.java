/*
 * Shows a small anchored popup that offers a single delete action for one SelectTimeBean. The
 * constructor inflates and configures the window before looking up views, because initView reads
 * children out of mViewContent. Callers store a bean with setBean and a PopClickListener with
 * setCallBackListener, then call showPopupWindow with an anchor view. Tapping tv_shanchu hands the
 * stored bean to the listener's shanchu and closes the window.
 */
package com.dramerio.model.inspect.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dramerio.model.inspect.R;
import com.dramerio.model.inspect.bean.SelectTimeBean;

public class ShowDeletePopWindow extends PopupWindow implements View.OnClickListener {

    protected Context mContext;
    protected View mViewContent;

    /**
     * 0xFFFFFF has a zero alpha byte in ARGB, so the ColorDrawable built from it is fully
     * transparent.
     */
    public final int color_tran = 0xFFFFFF;

    LinearLayout lay_pop;
    TextView tv_shanchu;
    private SelectTimeBean mSelectTimeBean;

    /**
     * initPop must run first, since initView looks up children inside mViewContent, which stays
     * null until inflation.
     */
    public ShowDeletePopWindow(Context context) {
        mContext = context;
        initPop();
        initView();
    }

    private void initView() {
        lay_pop = (LinearLayout) mViewContent.findViewById(R.id.lay_pop);
        tv_shanchu = (TextView) mViewContent.findViewById(R.id.tv_shanchu);

        lay_pop.setOnClickListener(this);
        tv_shanchu.setOnClickListener(this);
    }

    private void initPop() {
        mViewContent = LayoutInflater.from(mContext).inflate(R.layout.dialog_delete_pop, null);
        setContentView(mViewContent);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(color_tran);
        this.setBackgroundDrawable(dw);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lay_pop) {
            // clicks on the popup body are ignored
        } else if (id == R.id.tv_shanchu) {
            // With no listener set, the tap does nothing and the window stays open. Otherwise the
            // listener gets whatever setBean last stored, which is null if setBean was never
            // called.
            if (null != mPopClickListener) {
                mPopClickListener.shanchu(mSelectTimeBean);
                dismiss();
            }
        }
    }

    public void showPopupWindow(View v) {
        if (!this.isShowing()) {
            ColorDrawable dw = new ColorDrawable(color_tran);
            this.setBackgroundDrawable(dw);
            // 计算contentView的高、宽
            mViewContent.measure(View.MeasureSpec.UNSPECIFIED,
                    View.MeasureSpec.UNSPECIFIED);
            // The content has not been laid out before the first show, so it is measured with
            // unspecified specs first. Without that, the sizes read here would be zero.
            int popupWidth = mViewContent.getMeasuredWidth(); // 获取测量后的宽度
            int popupHeight = mViewContent.getMeasuredHeight(); // 获取测量后的高度

            int[] location = new int[2];//获取view在整个屏幕中的位置
            v.getLocationOnScreen(location);
            // The window is centred on the anchor and placed directly above it. For an anchor at
            // x=100, y=500 that is 200 wide, and a popup 80 wide and 60 high, x = 100 + 100 - 40 =
            // 160 and y = 500 - 60 = 440.
            this.showAtLocation(v, Gravity.NO_GRAVITY,
                    location[0] + v.getWidth() / 2 - popupWidth / 2,
                    location[1] - popupHeight);
        }
    }

    public void setBean(SelectTimeBean bean) {
        mSelectTimeBean = bean;
    }

    PopClickListener mPopClickListener;

    public void setCallBackListener(PopClickListener lister) {
        this.mPopClickListener = lister;
    }

    public interface PopClickListener {
        public void shanchu(SelectTimeBean bean);
    }
}
