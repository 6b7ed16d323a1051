/*
 * Settings screen for one NVR device, offering its channel manager and an unbind action. onCreate
 * reads the store and device IDs plus the serial into the static deviceSN, then wires four rows to
 * onClick. The manager row opens DeviceNvrManagerActivity for result and copies its result code
 * into mResultCode, which back passes up. The unbind row shows a confirm dialog whose commit sends
 * the unbind request; success deletes the local record, reports RESULT_OK and closes, while
 * failure only shows a toast.
 */
package com.dramerio.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.library.view.R;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreDeviceCallback;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.utils.Constant;
import com.dramerio.model.thridpart.view.UserListItemView;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.view.dialog.UnbindDeviceDialog;

public class DeviceNvrSetActivity extends BaseTitleBarActivity implements
		View.OnClickListener, UnbindDeviceDialog.IUnBindDeviceCallback, IStoreDeviceCallback<Void> {

	private UserListItemView[] mItemViews;
	private UnbindDeviceDialog mDeviceDialog;
	private String mStoreID;
	private String mDeviceID;
	/**
	 * Static, so it is shared by every instance and readable from other classes; each onCreate
	 * overwrites it with the "device_sn" extra.
	 */
	public static String deviceSN;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_nvrsettings);
		mStoreID = getIntent().getStringExtra("store_id");
		mDeviceID = getIntent().getStringExtra("device_id");
		deviceSN = getIntent().getStringExtra("device_sn");
		mItemViews = new UserListItemView[] {
				(UserListItemView) findViewById(R.id.uciv_device_name),
				(UserListItemView) findViewById(R.id.uciv_device_manager),
				(UserListItemView) findViewById(R.id.uciv_device_version),
				(UserListItemView) findViewById(R.id.uciv_device_unused) };
		// All four rows get this listener, but onClick acts only on the manager and unbind rows,
		// so taps on the name and version rows do nothing.
		for (UserListItemView item : mItemViews) {
			item.setOnClickListener(this);
		}
	}

	@Override
	protected void onChangedTitleBarStyle(TextView parentTextView,
			TextView leftTextView, TextView rightTextView) {
		super.onChangedTitleBarStyle(parentTextView, leftTextView,
				rightTextView);
		parentTextView.setText(R.string.device_settings_title_nvr);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(mResultCode);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		int viewId = v.getId();
		if (viewId == R.id.uciv_device_manager) {
			intent = new Intent("com.dramerio.view.activity.action.DeviceNvrManagerActivity");
			intent.putExtra("store_id", mStoreID);
			intent.putExtra("device_id", mDeviceID);
			intent = ActivityStackUtils.setPackageName(intent, DeviceNvrSetActivity.this);
			// 19: request code of the NVR manager screen
			startActivityForResult(intent, 19);
		} else if (viewId == R.id.uciv_device_unused) {
			// The dialog is built on the first unbind tap and reused; its callback and text are
			// set again on every tap.
			if (mDeviceDialog == null) {
				mDeviceDialog = new UnbindDeviceDialog(
						DeviceNvrSetActivity.this);
			}
			mDeviceDialog.addCallback(this);
			mDeviceDialog.addDialogText(R.string.device_unopen_nvr_all);
			mDeviceDialog.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 19:
			// The manager screen's code, RESULT_OK once any channel asked for a refresh, is kept
			// so back passes it on to this screen's caller.
			mResultCode = resultCode;
			break;
		}
	}

	@Override
	public void onUnbindDeviceCommit() {
		showViewStubLoading();
		CStoreManager.getInstance().requestDeviceUnused(mDeviceID, this);
	}

	@Override
	public void onStoreDeviceSuccess(Void response) {
		hideViewStubLoading();
		// The local device record is dropped only after requestDeviceUnused reports success.
		CStoreManager.getInstance().deleteDeviceNvr(mDeviceID);
		Constant.isPublicChannel = 3;
		Toast.makeText(DeviceNvrSetActivity.this,
				R.string.device_unbind_success_nvr, Toast.LENGTH_SHORT).show();
		// RESULT_OK tells the caller the device is gone; this path finishes directly rather than
		// through onKeyDown.
		this.setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onStoreDeviceFailed(VolleyEntity entity) {
		// On failure the screen stays open so the unbind can be tried again.
		hideViewStubLoading();
		Toast.makeText(DeviceNvrSetActivity.this,
				R.string.device_unbind_failed_nvr, Toast.LENGTH_SHORT).show();
	}

}
