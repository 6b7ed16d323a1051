/*
 * Two tappable views choose the device category, the ipc view writing type "3" and the nvr view
 * type "2" to DeviceEnterActivity.mIStoreChannel before the activity swaps in FRAGMENT_SCANNING;
 * initUI and initData only defer to BaseFragment.
 */
package com.dramerio.view.fragment;

import android.os.Bundle;
import android.view.View;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.view.activity.DeviceEnterActivity;

/**
 * Type picker: stores the chosen device type on the shared channel before switching to
 * FRAGMENT_SCANNING, which reads it.
 */
public class DeviceEnterDeviceFagment extends BaseFragment implements View.OnClickListener {

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_device_enter;
	}

	@Override
	public void initUI(Bundle savedInstanceState) {
		super.initUI(savedInstanceState);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
	}

	@Override
	public void initListener(Bundle savedInstanceState) {
		super.initListener(savedInstanceState);
		// Both listeners are attached to views inside the fragment's own view v.
		v.findViewById(R.id.tv_device_enter_ipc).setOnClickListener(this);
		v.findViewById(R.id.tv_device_enter_nvr).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any other view id falls through without changing the type or the screen.
		if (v.getId() == R.id.tv_device_enter_ipc) {
			DeviceEnterActivity.mIStoreChannel.setDeviceType("3");
			((DeviceEnterActivity) act).replaceFragment(DeviceEnterActivity.FRAGMENT_SCANNING);
		} else if (v.getId() == R.id.tv_device_enter_nvr) {
			DeviceEnterActivity.mIStoreChannel.setDeviceType("2");
			((DeviceEnterActivity) act).replaceFragment(DeviceEnterActivity.FRAGMENT_SCANNING);
		}
	}
}
