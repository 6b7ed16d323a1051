/*
 * Small delete bubble shown just above an anchor view: tapping tv_shanchu reports the stored index
 * through PopClickListener.shanchu and then dismisses, and every dismissal, however caused, calls
 * PopClickListener.dismiss.
 */
package com.dramerio.model.thridpart.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;

public class CommDeletePopWindow extends PopupWindow implements View.OnClickListener {

    private int index;
    /**
     * 0xFFFFFF has a zero alpha byte, so this colour is fully transparent.
     */
    public final int color_tran = 0xFFFFFF ;
    TextView tv_shanchu ;
    LinearLayout lay_pop ;
    protected Context mContext;
    protected View mViewContent;

    public CommDeletePopWindow(Context context) {
        this.mContext = context;
        // initPop must run before initView, which looks up children in the view initPop inflates.
        initPop();
        initView();
    }

    private void initView() {
        lay_pop = (LinearLayout) mViewContent.findViewById(R.id.lay_pop);
        tv_shanchu = (TextView)  mViewContent.findViewById(R.id.tv_shanchu);
        lay_pop.setOnClickListener(this);
        tv_shanchu.setOnClickListener(this);
    }

    private void initPop() {
        mViewContent = LayoutInflater.from(mContext).inflate(R.layout.comm_dialog_delete_pop, null);
        setContentView(mViewContent);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(color_tran);
        setBackgroundDrawable(dw);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs after any dismissal, including the one that follows a delete tap, so the
                // listener sees shanchu and then dismiss.
                if(mPopClickListener != null){
                    mPopClickListener.dismiss();
                }
            }
        });
    }


    PopClickListener mPopClickListener;

    @Override
    public void onClick(View v) {
        // 点击 lay_pop 时不做处理
        if (v.getId() == R.id.tv_shanchu && mPopClickListener != null) {
            mPopClickListener.shanchu(index);
            dismiss();
        }
    }

    /**
     * 显示popupwindow
     */
    public void showPopupWindow(View v) {

        if (!this.isShowing()) {
            ColorDrawable dw = new ColorDrawable(color_tran);
            setBackgroundDrawable(dw);
            // Zero measure specs are UNSPECIFIED, giving the content's natural size before it has
            // ever been laid out.
            mViewContent.measure(0, 0);
            int popupWidth = mViewContent.getMeasuredWidth();
            int popupHeight = mViewContent.getMeasuredHeight();
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            // Centres the bubble horizontally over the anchor and puts its bottom at the anchor's
            // top; e.g. anchor at (100, 500), 80 wide, popup 60x40 gives x = 100 + 40 - 30 = 110,
            // y = 460.
            this.showAtLocation(v, Gravity.NO_GRAVITY, (location[0] + v.getWidth() / 2) - popupWidth / 2,
                    location[1] - popupHeight);
        }

    }

    /**
     * Set this before showing; it defaults to 0 and is passed unchanged to shanchu.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public void setCallBackListener(PopClickListener lister){
        this.mPopClickListener = lister ;
    }

    public interface PopClickListener{
        void shanchu(int index);
        void dismiss();
    }

}
