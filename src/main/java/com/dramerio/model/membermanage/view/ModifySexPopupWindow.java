/*
 * Bottom popup for choosing a sex. A tap on the boy or girl item reports BOY (0) or GIRL (1) to
 * the registered SexCallbackListener, and every tap, cancel and the outside area included, closes
 * the popup. The listener is optional; without one, a choice just closes the popup.
 */
package com.dramerio.model.membermanage.view;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.thridpart.activity.BaseActivity;
import com.dramerio.model.thridpart.popup.BasePopupWindow;

public class ModifySexPopupWindow extends BasePopupWindow implements View.OnClickListener {

    private TextView mTvCancel;
    private TextView mTvBoy;
    private TextView mTvGirl;
    private TextView mTvOutside;

    /**
     * Public and also settable through setmSexCallbackListener; while it is null, choices are
     * dropped.
     */
    public SexCallbackListener mSexCallbackListener;

    /**
     * Values passed to SexCallbackListener.callback.
     */
    public static final int BOY = 0;
    public static final int GIRL = 1;

    public ModifySexPopupWindow(BaseActivity activity){
        super(activity);
        initPopup(activity);
        registListener();
    }

    private void initPopup(BaseActivity activity) {
        mViewContent = View.inflate(mContext, R.layout.member_view_modifysex, null);
        int height = activity.getTitleStatusHeight();
        // Full screen width, and screen height minus the title and status bar height.
        makePopupWindow(activity.mScreenWidth, activity.mScreenHeight - height, false);
        mTvCancel = (TextView) mViewContent.findViewById(R.id.tv_modify_cancel);
        mTvBoy = (TextView) mViewContent.findViewById(R.id.tv_modify_boy);
        mTvGirl = (TextView) mViewContent.findViewById(R.id.tv_modify_girl);
        mTvOutside = (TextView) mViewContent.findViewById(R.id.tv_modify_outside);
    }

    private void registListener() {
        mTvCancel.setOnClickListener(this);
        mTvBoy.setOnClickListener(this);
        mTvGirl.setOnClickListener(this);
        mTvOutside.setOnClickListener(this);
    }


    @Override
    public void showPopupWindow() {
        // Shows only when not already showing, anchored bottom-centre.
        if(mPopupWindow != null && !mPopupWindow.isShowing())
            mPopupWindow.showAtLocation(mViewContent,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void hidePopupWindow() {
        if(mPopupWindow != null && mPopupWindow.isShowing())
            mPopupWindow.dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The listener runs before the popup is hidden.
        if (id == R.id.tv_modify_boy) {
            if(null != mSexCallbackListener) mSexCallbackListener.callback(BOY);
        } else if (id == R.id.tv_modify_girl) {
            if(null != mSexCallbackListener) mSexCallbackListener.callback(GIRL);
        }

        hidePopupWindow();
    }

    public void setmSexCallbackListener(SexCallbackListener mSexCallbackListener) {
        this.mSexCallbackListener = mSexCallbackListener;
    }

    public interface SexCallbackListener {
        public void callback(int sex);
    }
}
