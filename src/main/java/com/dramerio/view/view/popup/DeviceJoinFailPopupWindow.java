/*
 * A bottom popup shown when a device could not join, sized to the screen below the status bar. Its
 * button calls the registered callback and then closes the popup, while its close icon only closes
 * it.
 */
package com.dramerio.view.view.popup;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.activity.BaseActivity;
import com.dramerio.model.thridpart.popup.BasePopupWindow;

public class DeviceJoinFailPopupWindow extends BasePopupWindow implements View.OnClickListener
{

    private IDeviceJoinFailCallback mCallback;
    private ImageView iv_device_enter_exit_ipc;

    public DeviceJoinFailPopupWindow(BaseActivity activity)
    {
        super(activity);
        initPopup(activity);
    }

    protected void makePopupWindow(int width, int height, boolean outsideTouchable)
    {
        super.makePopupWindow(width, height, outsideTouchable);
        mPopupWindow.setAnimationStyle(R.style.CustomPopupWindoAnimStyeAlpha);
    }
    
    private void initPopup(BaseActivity activity)
    {
        mViewContent = View.inflate(mContext, R.layout.popup_view_device_join_fail, null);
        makePopupWindow(activity.mScreenWidth, activity.mScreenHeight - activity.getTitleStatusHeight(), false);
        mViewContent.findViewById(R.id.btn_device_enter_used_ipc).setOnClickListener(this);
        iv_device_enter_exit_ipc = (ImageView) mViewContent.findViewById(R.id.iv_device_enter_exit_ipc);
        iv_device_enter_exit_ipc.setOnClickListener(this);
    }

    public void addCallback(IDeviceJoinFailCallback callback)
    {
        mCallback = callback;
    }

    @Override
    public void showPopupWindow()
    {
        if (mPopupWindow != null && !mPopupWindow.isShowing())
        {
            mPopupWindow.showAtLocation(mViewContent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * The device type is ignored, so this behaves like the no-argument show.
     */
    public void showPopupWindow(String deviceType)
    {
        if (mPopupWindow != null && !mPopupWindow.isShowing())
        {
            mPopupWindow.showAtLocation(mViewContent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    public void hidePopupWindow()
    {
        if (mPopupWindow != null && mPopupWindow.isShowing())
        {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v)
    {
        // The callback runs while the popup is still showing, and the dismiss comes after it.
        if (v.getId() == R.id.btn_device_enter_used_ipc)
        {
            if (mCallback != null)
            {
                mCallback.onDeviceEnterResult();
            }
            hidePopupWindow();
        }
        // The close icon dismisses the popup without calling the callback.
        if (v.getId() == R.id.iv_device_enter_exit_ipc)
        {
            hidePopupWindow();
        }
    }

    public interface IDeviceJoinFailCallback
    {
        void onDeviceEnterResult();
    }
}
