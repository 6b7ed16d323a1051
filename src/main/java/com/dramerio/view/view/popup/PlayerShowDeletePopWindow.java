/*
 * Shows a small wrap-content popup, inflated from the delete-pop layout and placed horizontally
 * centered just above an anchor view. Tapping its text item passes the stored SelectTimeBean to
 * the registered ShowDeletePopWindow.PopClickListener and then dismisses the popup. Callers set
 * the bean and listener with setBean and setCallBackListener before the tap. The bean sent is
 * whatever setBean stored last, which may be null.
 */
package com.dramerio.view.view.popup;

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
import com.dramerio.model.inspect.dialog.ShowDeletePopWindow;

public class PlayerShowDeletePopWindow extends PopupWindow implements View.OnClickListener {
    protected View mViewContent;
    LinearLayout lay_pop;
    TextView tv_shanchu;
    ShowDeletePopWindow.PopClickListener mPopClickListener;
    private SelectTimeBean mSelectTimeBean;
    /**
     * The alpha byte is zero, so this background is invisible. Setting a background drawable at
     * all lets the focusable, outside-touchable window be closed by taps outside it.
     */
    public final int color_tran = 0x00FFFFFF;
    protected Context mContext;

    /**
     * initPop must run before initView, because initView finds its children inside the
     * mViewContent that initPop inflates.
     */
    public PlayerShowDeletePopWindow(Context context) {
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
        this.setContentView(mViewContent);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(color_tran);
        this.setBackgroundDrawable(dw);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Taps on the container are caught here and ignored, so only the text item acts.
        if (id == R.id.lay_pop) {
            // nothing to do
        } else if (id == R.id.tv_shanchu) {
            // With no listener set, the tap does nothing and the popup stays open.
            if (mPopClickListener != null) {
                mPopClickListener.shanchu(mSelectTimeBean);
                dismiss();
            }
        }
    }


    public void showPopupWindow(View view) {
        if (!isShowing()) {
            ColorDrawable dw = new ColorDrawable(color_tran);
            this.setBackgroundDrawable(dw);
            //计算x y坐标
            mViewContent.measure(0, 0);
            int popupWidth = mViewContent.getMeasuredWidth();  //获取测量后的值
            int popupHeight = mViewContent.getMeasuredHeight();
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // For example, an anchor at screen x=300 with width 200 and a popup 120 wide gives x =
            // 300 + 100 - 60 = 340. y is the anchor's top minus the popup height, so the popup's
            // bottom edge meets the anchor's top.
            showAtLocation(view, Gravity.NO_GRAVITY, location[0] + view.getWidth() / 2 - popupWidth / 2, location[1] - popupHeight);
        }
    }


    public void setBean(SelectTimeBean bean) {
        mSelectTimeBean = bean;
    }

    public void setCallBackListener(ShowDeletePopWindow.PopClickListener lister) {
        mPopClickListener = lister;
    }

    /**
     * Has the same single-method shape as the listener type setCallBackListener accepts, but it is
     * a separate type, so an implementation of this one cannot be passed there.
     */
    public interface PopClickListener {
        void shanchu(SelectTimeBean bean);
    }
}
