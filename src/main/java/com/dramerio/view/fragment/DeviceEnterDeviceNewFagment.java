/*
 * Lets the user choose IPC, NVR or phone as the device category, writing the matching type to
 * DeviceEnterActivity.mIStoreChannel and asking the activity to swap in the next fragment. Under
 * the isAnyan configuration, initUI changes the title and note texts and hides the phone option.
 * isCloudPatrolXD is only consulted inside that branch, where it replaces the note text again.
 */
package com.dramerio.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.view.activity.DeviceEnterActivity;

/**
 * Type picker that also offers the phone option, which sets type "4" and goes to FRAGMENT_BIND_PHONE
 * instead of SN entry.
 */
public class DeviceEnterDeviceNewFagment extends BaseFragment implements View.OnClickListener {

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_device_enter_new;
	}

	@Override
	public void initUI(Bundle savedInstanceState) {
		super.initUI(savedInstanceState);
		if (OtherConfigUtils.getInstance().isAnyan(act)) {
			((TextView) v.findViewById(R.id.tv_device_enter_info_title)).setText(R.string.device_enter_store_anyan);
			((TextView) v.findViewById(R.id.tv_device_enter_info_note)).setText(R.string.device_enter_content_anyan);
			// GONE removes the phone option from the layout, so the click listener set on it in
			// initListener cannot fire.
			v.findViewById(R.id.tv_device_enter_phone).setVisibility(View.GONE);
			// Runs after the anyan note is set, so when both checks are true this note text wins.
			if (OtherConfigUtils.getInstance().isCloudPatrolXD(act)) {
				((TextView) v.findViewById(R.id.tv_device_enter_info_note))
						.setText(R.string.device_enter_content_cloudpatrolanyan);
			}
		}
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
	}

	@Override
	public void initListener(Bundle savedInstanceState) {
		super.initListener(savedInstanceState);
		v.findViewById(R.id.tv_device_enter_ipc).setOnClickListener(this);
		v.findViewById(R.id.tv_device_enter_nvr).setOnClickListener(this);
		v.findViewById(R.id.tv_device_enter_phone).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_device_enter_ipc) {
			// IPC and NVR both lead to FRAGMENT_SCANNING and differ only in the type written.
			DeviceEnterActivity.mIStoreChannel.setDeviceType("3");
			((DeviceEnterActivity) act).replaceFragment(DeviceEnterActivity.FRAGMENT_SCANNING);
		} else if (v.getId() == R.id.tv_device_enter_nvr) {
			DeviceEnterActivity.mIStoreChannel.setDeviceType("2");
			((DeviceEnterActivity) act).replaceFragment(DeviceEnterActivity.FRAGMENT_SCANNING);
		} else if (v.getId() == R.id.tv_device_enter_phone) {
			// The phone has no SN to type in, so it skips FRAGMENT_SCANNING.
			DeviceEnterActivity.mIStoreChannel.setDeviceType("4");
			((DeviceEnterActivity) act).replaceFragment(DeviceEnterActivity.FRAGMENT_BIND_PHONE);
		}
	}
}
