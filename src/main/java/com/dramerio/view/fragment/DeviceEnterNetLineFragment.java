/*
 * Shows a device-setup instruction step, with text and picture chosen by the device type on the
 * activity's shared channel; its button moves on to the join step.
 */
package com.dramerio.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.view.activity.DeviceEnterActivity;

public class DeviceEnterNetLineFragment extends BaseFragment implements
		View.OnClickListener {
	private ImageView mImageView;
	private TextView mTextView;

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_device_netline;
	}

	@Override
	public void initUI(Bundle savedInstanceState) {
		super.initUI(savedInstanceState);
		mTextView = (TextView) v.findViewById(R.id.tv_device_netline);
		mImageView = (ImageView) v.findViewById(R.id.iv_device_netline);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		updateView();
	}

	@Override
	public void initListener(Bundle savedInstanceState) {
		super.initListener(savedInstanceState);
		v.findViewById(R.id.btn_device_network_line).setOnClickListener(this);
	}

	/**
	 * Reads the type on each call, so calling it again after the shared channel changes refreshes
	 * the view; a type other than "3" or "2" keeps the layout's defaults.
	 */
	public void updateView() {
		String deviceType = DeviceEnterActivity.mIStoreChannel.getDeviceType();
		if ("3".equals(deviceType)) {// 3-》IPC，2-》NVR
			mTextView.setText(R.string.device_enter_line_ipc);
			mImageView.setImageResource(R.drawable.icon_device_line_bg_ipc);
		} else if ("2".equals(deviceType)) {
			mTextView.setText(R.string.device_enter_line_nvr);
			mImageView.setImageResource(R.drawable.icon_device_line_bg_nvr);
		}
	}

	@Override
	public void onClick(View v) {
		// Moves on to FRAGMENT_NETJOIN, the same step the wave screen's next button leads to.
		if (v.getId() == R.id.btn_device_network_line) {
			((DeviceEnterActivity) act).replaceFragment(DeviceEnterActivity.FRAGMENT_NETJOIN);
		}
	}
}
