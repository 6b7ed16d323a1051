/*
 * A full-width popup shown at the bottom of the screen that presents either an IPC frame or an NVR
 * frame, chosen by a device type string. Each of its two use buttons and two close icons dismisses
 * the popup and then fires the same callback, so the caller cannot tell which control was tapped.
 */
package com.dramerio.view.view.popup;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.activity.BaseActivity;
import com.dramerio.model.thridpart.popup.BasePopupWindow;

public class DeviceEnterPopupWindow extends BasePopupWindow implements View.OnClickListener
{

    private IDeviceEnterCallback mCallback;
    /**
     * Close icons for each frame. Clicking either one also fires the callback.
     */
    private ImageView iv_device_enter_exit_ipc,iv_device_enter_exit_nvr;
    private RelativeLayout mLayoutIpc, mLayoutNvr;

    public DeviceEnterPopupWindow(BaseActivity activity)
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
        mViewContent = View.inflate(mContext, R.layout.popup_view_deviceenter, null);
        // The height is the screen height less the status bar only.
        makePopupWindow(activity.mScreenWidth, activity.mScreenHeight - activity.getTitleStatusHeight(), false);
        mViewContent.findViewById(R.id.btn_device_enter_used_ipc).setOnClickListener(this);
        mLayoutIpc = (RelativeLayout) mViewContent.findViewById(R.id.rl_device_enter_frame_ipc);
        mViewContent.findViewById(R.id.btn_device_enter_used_nvr).setOnClickListener(this);
        mLayoutNvr = (RelativeLayout) mViewContent.findViewById(R.id.rl_device_enter_frame_nvr);
        iv_device_enter_exit_nvr = (ImageView) mViewContent.findViewById(R.id.iv_device_enter_exit_nvr);
        iv_device_enter_exit_ipc = (ImageView) mViewContent.findViewById(R.id.iv_device_enter_exit_ipc);
        iv_device_enter_exit_nvr.setOnClickListener(this);
        iv_device_enter_exit_ipc.setOnClickListener(this);
    }

    public void addCallback(IDeviceEnterCallback callback)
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
     * Type "3" shows the IPC frame and hides the NVR one, and "2" does the reverse. Any other
     * value, null included, leaves both frames as they were. The visibility switch runs even when
     * the popup was already showing.
     */
    public void showPopupWindow(String deviceType)
    {
        if (mPopupWindow != null && !mPopupWindow.isShowing())
        {
            mPopupWindow.showAtLocation(mViewContent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        if("3".equals(deviceType))
        {
            mLayoutIpc.setVisibility(View.VISIBLE);
            mLayoutNvr.setVisibility(View.GONE);
        }
        else if("2".equals(deviceType))
        {
            mLayoutIpc.setVisibility(View.GONE);
            mLayoutNvr.setVisibility(View.VISIBLE);
        }
    }
    @Override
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
        int id = v.getId();
        // All four controls share one path: close first, then notify.
        if (id == R.id.btn_device_enter_used_ipc || id == R.id.btn_device_enter_used_nvr
                || id == R.id.iv_device_enter_exit_nvr || id == R.id.iv_device_enter_exit_ipc)
        {
            hidePopupWindow();
            if (mCallback != null)
            {
                mCallback.onDeviceEnterResult();
            }
        }
    }

    public interface IDeviceEnterCallback
    {
        void onDeviceEnterResult();
    }
}
