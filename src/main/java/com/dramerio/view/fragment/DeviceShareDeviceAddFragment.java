/*
 * Edits the alias of the device held in DeviceEnterActivity's static channel and submits it as a
 * shared device. The views are bound in initUI, filled from the channel in initData (and again
 * through setSnAndAlias), and the button is wired in initListener. A click sends the trimmed alias
 * with the channel's store id and device auto id to CShareDeviceManager, which reports back
 * through the two callback methods of this fragment. The host activity must be a
 * DeviceEnterActivity, because several methods cast act to it.
 */
package com.dramerio.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.library.view.R;
import com.dramerio.model.sharedevice.model.CShareDeviceManager;
import com.dramerio.model.sharedevice.model.interf.IShareDeviceDefaultCallback;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.module.bean.RefreshShareDeviceBean;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.view.activity.DeviceEnterActivity;

public class DeviceShareDeviceAddFragment extends BaseFragment implements View.OnClickListener, IShareDeviceDefaultCallback<BaseEntity> {
	private TextView mEtSn;
	private TextView mEtInput;
	private TextView mBtnInput;

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_sharedevice_add;
	}

	@Override
	public void initUI(Bundle savedInstanceState) {
		super.initUI(savedInstanceState);
		mEtSn = (TextView) v.findViewById(R.id.et_device_input_sn);
		mEtInput = (TextView) v.findViewById(R.id.et_device_input_alias);
		mBtnInput = (TextView) v.findViewById(R.id.btn_device_input_alias);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		mEtSn.setText("SN：" + DeviceEnterActivity.mIStoreChannel.getDeviceSN());
		mEtInput.setText(DeviceEnterActivity.mIStoreChannel.getAlias());
	}

	@Override
	public void initListener(Bundle savedInstanceState) {
		super.initListener(savedInstanceState);
		mBtnInput.setOnClickListener(this);
	}

	/**
	 * Repeats the initData fill so the host can re-sync the fields after the channel's device or
	 * alias changes.
	 */
	public void setSnAndAlias() {
		mEtSn.setText("SN：" + DeviceEnterActivity.mIStoreChannel.getDeviceSN());
		mEtInput.setText(DeviceEnterActivity.mIStoreChannel.getAlias());
	}

	/**
	 * Hides the keyboard through the host's InputMethodManager, so the cast fails if the fragment
	 * sits in any other activity.
	 */
	public void hideSoftInput() {
		((DeviceEnterActivity) act).mInputMethodManager.hideSoftInputFromWindow(mEtInput.getWindowToken(), 0);
	}

	/**
	 * Only the alias button is handled; a blank or whitespace-only alias shows a toast and sends
	 * no request.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_device_input_alias) {
			hideSoftInput();
			String alias = mEtInput.getText().toString().trim();
			if (TextUtils.isEmpty(alias)) {
				Toast.makeText(getActivity(), R.string.anyan12, Toast.LENGTH_LONG).show();
				return;
			}
			String deviceID = DeviceEnterActivity.mIStoreChannel.getDeviceAutoId();
			String storeID = DeviceEnterActivity .mIStoreChannel.getStoreId();
			CShareDeviceManager.getInstance().requestAddShareDevice(storeID, deviceID, alias, this);
		}
	}

	/**
	 * Picks the toast text from the isAnyan config, then posts a RefreshShareDeviceBean with
	 * isSuccess set so subscribers can reload their share lists, and closes the host screen.
	 */
	@Override
	public void onShareDeviceAddSuccess(BaseEntity t) {
		if (OtherConfigUtils.getInstance().isAnyan(act)) {
			Toast.makeText(getActivity(), R.string.anyan20, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(getActivity(), R.string.anyan10, Toast.LENGTH_LONG).show();
		}

		RefreshShareDeviceBean bean = new RefreshShareDeviceBean();
		bean.isSuccess = true;
		EventBus.getDefault().post(bean);

		((DeviceEnterActivity) act).finish();
	}

	@Override
	public void onShareDeviceAddFailed(VolleyEntity volleyEntity) {
		// One exact error code shows its own toast and keeps the screen open for another try. Any
		// other failure, including an empty code, shows a generic toast and closes the host
		// activity.
		if (!TextUtils.isEmpty(volleyEntity.getCode()) && volleyEntity.getCode().equals("999999999")) {
			Toast.makeText(getActivity(), R.string.anyan17, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(getActivity(), R.string.anyan11, Toast.LENGTH_LONG).show();
			((DeviceEnterActivity) act).finish();
		}
	}
}
