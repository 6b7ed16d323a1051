/*
 * Full-screen notice shown after a device join that asks the user to try, add or leave. One layout
 * holds two panels, and only one of them is visible at a time. showPopupWindow(type, deviceType)
 * stores the type, fills the panel chosen by deviceType with the matching message and button, then
 * opens the window at the bottom. Each button or close icon passes the stored type to the
 * registered IDeviceEnterCallback and then dismisses the window, so the listener learns which
 * notice the user answered.
 */
package com.dramerio.view.view.popup;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.activity.BaseActivity;
import com.dramerio.model.thridpart.popup.BasePopupWindow;

public class DeviceJoinPopupWindow extends BasePopupWindow implements View.OnClickListener
{
    private TextView mTvInfoIpc,mTvInfoNvr;
    private Button mBtnTryIpc,mBtnTryNvr,mBtnExitIpc,mBtnExitNvr;
    private RelativeLayout mLayoutIpc,mLayoutNvr;

    /**
     * Notice kinds passed to showPopupWindow and echoed back through the callback; each one picks
     * a message and decides whether the try button is visible.
     */
    public static final int TYPE_ACTIVITE = 1;
    public static final int TYPE_ADD_EXIST = 2;
    public static final int TYPE_ADD_ERROR = 3;

    /**
     * Kind of the last shown notice, kept so onClick can report it; the no-argument
     * showPopupWindow leaves it unchanged.
     */
    private int mType;
    private IDeviceEnterCallback mCallback;

    public DeviceJoinPopupWindow(BaseActivity context)
    {
        super(context);
        initPopup(context);
    }

    @Override
    protected void makePopupWindow(int width, int height, boolean autoDismiss)
    {
        super.makePopupWindow(width, height, autoDismiss);
        // Runs after super.makePopupWindow, so mPopupWindow already exists when the fade animation
        // style is set on it.
        this.mPopupWindow.setAnimationStyle(R.style.CustomPopupWindoAnimStyeAlpha);
    }

    private void initPopup(BaseActivity context)
    {
        mViewContent = View.inflate(mContext, R.layout.popup_view_devicejoin, null);
        // The window spans the screen width and the screen height less the title/status height,
        // e.g. 1920 − 75 = 1845 pixels.
        makePopupWindow(context.mScreenWidth,  context.mScreenHeight - context.getTitleStatusHeight(), false);

        mTvInfoIpc = (TextView) mViewContent.findViewById(R.id.tv_device_enter_name_ipc);
        mBtnTryIpc = (Button) mViewContent.findViewById(R.id.btn_device_enter_used_ipc);
        mBtnExitIpc = (Button) mViewContent.findViewById(R.id.btn_device_enter_exit_ipc);
        mLayoutIpc = (RelativeLayout) mViewContent.findViewById(R.id.rl_device_enter_frame_ipc);

        mTvInfoNvr = (TextView) mViewContent.findViewById(R.id.tv_device_enter_name_nvr);
        mBtnTryNvr = (Button) mViewContent.findViewById(R.id.btn_device_enter_used_nvr);
        mBtnExitNvr = (Button) mViewContent.findViewById(R.id.btn_device_enter_exit_nvr);
        mLayoutNvr = (RelativeLayout) mViewContent.findViewById(R.id.rl_device_enter_frame_nvr);

        // Both panels' buttons and close icons share this listener; onClick tells them apart by
        // view id.
        mBtnTryIpc.setOnClickListener(this);
        mBtnExitIpc.setOnClickListener(this);
        mBtnTryNvr.setOnClickListener(this);
        mBtnExitNvr.setOnClickListener(this);
        mViewContent.findViewById(R.id.iv_device_enter_exit_ipc).setOnClickListener(this);
        mViewContent.findViewById(R.id.iv_device_enter_exit_nvr).setOnClickListener(this);
    }

    public void addCallback(IDeviceEnterCallback callback)
    {
        mCallback = callback;
    }

    /**
     * type should be one of the TYPE_ constants. Any other value leaves the text and button as the
     * last call set them, but it is still stored and reported on click.
     */
    public void showPopupWindow(int type,String deviceType)
    {
        mType = type;

        // "3" fills and shows the _ipc panel and "2" the _nvr panel. Any other value, including
        // null, changes neither panel, so whatever was visible last is shown again.
        if("3".equals(deviceType))
        {
            switch (type)
            {
                case TYPE_ACTIVITE:
                    mTvInfoIpc.setText(R.string.device_enter_try_info);
                    mBtnTryIpc.setVisibility(View.VISIBLE);
                    mBtnTryIpc.setText(R.string.device_enter_try);
                    break;
                case TYPE_ADD_EXIST:
                    mTvInfoIpc.setText(R.string.device_enter_add_exist);
                    // For this kind the try button is hidden, leaving only the exit button and the
                    // close icon.
                    mBtnTryIpc.setVisibility(View.GONE);
                    break;
                case TYPE_ADD_ERROR:
                    mTvInfoIpc.setText(R.string.device_enter_add_info);
                    mBtnTryIpc.setVisibility(View.VISIBLE);
                    mBtnTryIpc.setText(R.string.device_enter_add);
                    break;
            }
            mLayoutIpc.setVisibility(View.VISIBLE);
            mLayoutNvr.setVisibility(View.GONE);
        }
        else if("2".equals(deviceType))
        {
            switch (type)
            {
                case TYPE_ACTIVITE:
                    mTvInfoNvr.setText(R.string.device_enter_try_info1);
                    mBtnTryNvr.setVisibility(View.VISIBLE);
                    mBtnTryNvr.setText(R.string.device_enter_try);
                    break;
                case TYPE_ADD_EXIST:
                    mTvInfoNvr.setText(R.string.device_enter_add_exist1);
                    mBtnTryNvr.setVisibility(View.GONE);
                    break;
                case TYPE_ADD_ERROR:
                    mTvInfoNvr.setText(R.string.device_enter_add_info1);
                    mBtnTryNvr.setVisibility(View.VISIBLE);
                    mBtnTryNvr.setText(R.string.device_enter_add);
                    break;
            }
            mLayoutIpc.setVisibility(View.GONE);
            mLayoutNvr.setVisibility(View.VISIBLE);
        }
        // If the window is already showing, only the text and buttons change; showAtLocation is
        // not called a second time.
        if(mPopupWindow!=null && !mPopupWindow.isShowing())
        {
            mPopupWindow.showAtLocation(mViewContent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    @Override
    public void showPopupWindow()
    {
        if(mPopupWindow!=null && !mPopupWindow.isShowing())
        {
            mPopupWindow.showAtLocation(mViewContent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    @Override
    public void hidePopupWindow()
    {
        if(mPopupWindow!=null && mPopupWindow.isShowing())
        {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v)
    {
        // The try buttons of both panels report the same event; the callback runs before the
        // window is dismissed.
        if(v.getId() == R.id.btn_device_enter_used_ipc || v.getId() == R.id.btn_device_enter_used_nvr)
        {
            if(mCallback!=null) mCallback.onDeviceEnterJoinTry(mType);
            hidePopupWindow();
        }
        else if(v.getId() == R.id.btn_device_enter_exit_ipc || v.getId() == R.id.btn_device_enter_exit_nvr)
        {
            if(mCallback!=null) mCallback.onDeviceEnterJoinExit(mType);
            hidePopupWindow();
        }
        else if(v.getId() == R.id.iv_device_enter_exit_ipc || v.getId() == R.id.iv_device_enter_exit_nvr)
        {
            if(mCallback!=null) mCallback.onDeviceEnterJoinCancel(mType);
            hidePopupWindow();
        }
    }

    public interface IDeviceEnterCallback
    {
        void onDeviceEnterJoinTry(int type);
        void onDeviceEnterJoinExit(int type);
        void onDeviceEnterJoinCancel(int type);
    }
}
