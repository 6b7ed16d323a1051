/*
 * Scans a device code with an embedded CaptureFragment, validates it, and routes the setup flow.
 * onAnalyzeSuccess stores the decoded text as the serial on the shared
 * DeviceEnterActivity.mIStoreChannel, then calls CStoreManager.requestDeviceVaild with this
 * fragment as the callback. On success, when OtherConfigUtils.isAnyan is true, the device is first
 * activated and checked for sharing, and it goes to FRAGMENT_ADD_sharedevice if that check passes.
 * Otherwise, and on any failure in that chain, showStepForDeviceType picks the next step by device
 * type. A failed validation shows an error and restarts scanning through mHandler, no sooner than
 * two seconds after the decode.
 */
package com.dramerio.view.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.library.view.R;
import com.dramerio.model.sharedevice.http.entity.ShareCheckDeviceEntity;
import com.dramerio.model.sharedevice.model.CShareDeviceManager;
import com.dramerio.model.sharedevice.model.interf.IShareCheckDeviceCallback;
import com.dramerio.model.store.http.bean.DeviceActivateEntity;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreDeviceCallback;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.fragment.CaptureFragment;
import com.dramerio.model.thridpart.scan.CodeUtils;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.view.activity.DeviceEnterActivity;

/**
 * 接入设备: 扫描设备条码，获取信息
 */
public class DeviceEnterScanningFagment extends BaseFragment implements IStoreDeviceCallback<Void>, CodeUtils.AnalyzeCallback {

    /**
     * Child scanner created in initUI; mHandler and updateScanning call restartScanning on it, so
     * both assume initUI has already run.
     */
    CaptureFragment captureFragment;

    private TextView mTextView;

    /**
     * Minimum time, in milliseconds, between a decode and the rescan that follows a failed
     * validation.
     */
    private static final long DELAYED_TIME = 2000;
    /**
     * Set when a code is decoded, just before validation is requested, so the retry delay is
     * counted from the decode.
     */
    private long mLastTime;
    /**
     * Any message restarts the scanner and shows the serial error, but only while this fragment is
     * not hidden.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (!DeviceEnterScanningFagment.this.isHidden()) {
                captureFragment.restartScanning();
                Toast.makeText(act, R.string.device_check_sn_error, Toast.LENGTH_SHORT).show();
            }
        };
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_device_scanning;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        mTextView = (TextView) v.findViewById(R.id.tv_device_scan_info);
        captureFragment = new CaptureFragment();
        captureFragment.setAnalyzeCallback(this);
        // Uses the activity's fragment manager, not a child manager, to place the scanner into
        // fl_zxing_container.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fl_zxing_container, captureFragment).commit();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        updateView();
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
    }

    /**
     * Per the type comments below, "3" is an IPC and "2" an NVR; any other type leaves the prompt
     * text unchanged.
     */
    private void updateView() {
        String deviceType = DeviceEnterActivity.mIStoreChannel.getDeviceType();
        if ("3".equals(deviceType)) {
            mTextView.setText(R.string.device_enter_scan_ipc);
        } else if ("2".equals(deviceType)) {
            mTextView.setText(R.string.device_enter_scan_nvr);
        }
    }

    /**
     * Refreshes the prompt for the current type and resumes the scanner; captureFragment must
     * already exist.
     */
    public void updateScanning() {
        updateView();
        captureFragment.restartScanning();
    }

    /**
     * Validation succeeded; the isAnyan setting decides whether activation and the share check run
     * before the type-based step.
     */
    @Override
    public void onStoreDeviceSuccess(Void t) {
        if (OtherConfigUtils.getInstance().isAnyan(getActivity())) {
            requestDeviceAutoId();

        } else {
            showStepForDeviceType();
        }

    }

    /**
     * IPC goes to FRAGMENT_NETWORK and NVR goes to FRAGMENT_NETLINE; any other type stays on this
     * screen.
     */
    private void showStepForDeviceType(){
        String deviceType = DeviceEnterActivity.mIStoreChannel.getDeviceType();
        if ("3".equals(deviceType)) { // 直接接入的是IPC
             ((DeviceEnterActivity)act).replaceFragment(DeviceEnterActivity.FRAGMENT_NETWORK);
        }else if ("2".equals(deviceType)) { // 接入的NVR
            ((DeviceEnterActivity) act).replaceFragment(DeviceEnterActivity.FRAGMENT_NETLINE);
        }
    }

    // 获取Anyan设备ID
    private void requestDeviceAutoId() {
        // Reuses the serial that onAnalyzeSuccess stored on the shared channel.
        String deviceSn = DeviceEnterActivity.mIStoreChannel.getDeviceSN();
        CStoreManager.getInstance().requestDeviceActivite(deviceSn, new IStoreDeviceCallback<DeviceActivateEntity.DeviceActivate>() {
            @Override
            public void onStoreDeviceSuccess(DeviceActivateEntity.DeviceActivate t) {
                String device_auto_id = t.getDevice_id();
                // The id is stored before the share check, so later steps can read it whatever the
                // outcome of that check.
                DeviceEnterActivity.mIStoreChannel.setDeviceAutoId(device_auto_id);

                CShareDeviceManager.getInstance().requestShareCheckDevice(device_auto_id, new ShareCheckDeviceCallBack());
            }

            @Override
            public void onStoreDeviceFailed(VolleyEntity entity) {
                // A failed activation falls back to the normal per-type step.
                showStepForDeviceType();
            }
        });
    }

    /**
     * A passing share check stores the alias and goes to FRAGMENT_ADD_sharedevice; a failing one
     * falls back to showStepForDeviceType.
     */
    private class ShareCheckDeviceCallBack implements IShareCheckDeviceCallback<ShareCheckDeviceEntity.ShareCheckDevice> {

        @Override
        public void onShareCheckDeviceSuccess(ShareCheckDeviceEntity.ShareCheckDevice t) {
            DeviceEnterActivity.mIStoreChannel.setAlias(t.getAlias());
            ((DeviceEnterActivity)act).replaceFragment(DeviceEnterActivity.FRAGMENT_ADD_sharedevice);
        }

        @Override
        public void onShareCheckDeviceFailed(VolleyEntity t) {
            showStepForDeviceType();
        }
    }

    @Override
    public void onStoreDeviceFailed(VolleyEntity entity) {
        // Waits only the part of DELAYED_TIME not yet spent since the decode. A failure 500 ms
        // after the decode waits 1500 ms; one after 3000 ms gives max(0, -1000) = 0 and retries at
        // once.
        long diffTime = System.currentTimeMillis() - mLastTime;
        mHandler.sendEmptyMessageDelayed(0, Math.max(0, DELAYED_TIME - diffTime));
    }

    @Override
    public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
        // The whole decoded text is taken as the serial, with no check here.
        String deviceSn = result;
        DeviceEnterActivity.mIStoreChannel.setDeviceSN(deviceSn);

        mLastTime = System.currentTimeMillis();

        String deviceType = DeviceEnterActivity.mIStoreChannel.getDeviceType();
        CStoreManager.getInstance().requestDeviceVaild(deviceSn, deviceType, this);
    }

    @Override
    public void onAnalyzeFailed() {
        // A failed decode only shows a toast.
        Toast.makeText(getActivity(), "解析二维码失败", Toast.LENGTH_LONG).show();
    }
}
