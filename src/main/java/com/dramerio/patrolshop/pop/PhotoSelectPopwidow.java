/*
 * Bottom popup offering two photo sources, take photo or tuku, plus cancel. The constructor
 * inflates the layout, sizes the window and wires every option to onClick. Each option hides the
 * popup first and then, if a listener was set, calls the matching CallBackListener method. Show
 * and hide check the window's current state, so repeated calls do nothing.
 */
package com.dramerio.patrolshop.pop;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dramerio.model.thridpart.popup.BasePopupWindow;
import com.dramerio.model.thridpart.utils.ScreenUtils;
import com.dramerio.patrolshop.R;

public class PhotoSelectPopwidow extends BasePopupWindow implements View.OnClickListener {

    TextView tv_popup_outside;

    TextView tv_takephoto;
    TextView tv_tuku;
    TextView tv_cancel;

    public PhotoSelectPopwidow(Context context) {
        super(context);
        this.mContext = context;
        initPopup();
        initViews();
    }

    private void initPopup() {
        mViewContent = LayoutInflater.from(mContext).inflate(R.layout.popwidow_select_photo, null);
        // Window covers the full screen width and the screen height minus the status bar.
        makePopupWindow(ScreenUtils.getScreenWidth(mContext), ScreenUtils.getScreenHeight(mContext) - getStatusBarHeight(), false, false);

    }

    private void initViews() {
        tv_popup_outside = (TextView) mViewContent.findViewById(R.id.tv_popup_outside);
        tv_takephoto = (TextView) mViewContent.findViewById(R.id.tv_takephoto);
        tv_tuku = (TextView) mViewContent.findViewById(R.id.tv_tuku);
        tv_cancel = (TextView) mViewContent.findViewById(R.id.tv_cancel);

        // Tapping tv_popup_outside closes the popup exactly like cancel, without calling the
        // listener.
        tv_popup_outside.setOnClickListener(this);
        tv_takephoto.setOnClickListener(this);
        tv_tuku.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_popup_outside) {
            hidePopupWindow();
        } else if (id == R.id.tv_cancel) {
            hidePopupWindow();
        } else if (id == R.id.tv_takephoto) {
            // Hides before calling back, so the listener runs with the popup already dismissed;
            // with no listener the tap only closes it.
            hidePopupWindow();
            if (listener != null) {
                listener.takephoto();
            }
        } else if (id == R.id.tv_tuku) {
            hidePopupWindow();
            if (listener != null) {
                listener.tuku();
            }
        }
    }

    public void showPopupWindow() {
        // Skips showing when the window is missing or already visible, so a second call does not
        // show it twice.
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(mViewContent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    public void hidePopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public void setCallBackListener(CallBackListener l) {
        listener = l;
    }

    public CallBackListener listener;

    /**
     * Receives the user's choice: takephoto for tv_takephoto, tuku for tv_tuku; cancel and outside
     * taps send nothing.
     */
    public interface CallBackListener {

        void takephoto(); // 拍照

        void tuku();

    }
}
