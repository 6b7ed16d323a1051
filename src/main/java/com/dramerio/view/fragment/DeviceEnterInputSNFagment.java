/*
 * Checks a typed device SN. The confirm button is enabled only while the text is letters and
 * digits, and a tap stores the SN on DeviceEnterActivity.mIStoreChannel and asks CStoreManager to
 * validate it for the current device type. On success under the isAnyan configuration, the device
 * is first activated to get its auto id, then a share check runs; if that succeeds, the returned
 * alias is saved and FRAGMENT_ADD_sharedevice opens. Any failure there, and every non-anyan
 * success, moves to the next step for the device type. A failed validation shows a toast and
 * resets the input.
 */
package com.dramerio.view.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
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
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.view.activity.DeviceEnterActivity;

import java.util.regex.Pattern;

public class DeviceEnterInputSNFagment extends BaseFragment implements View.OnClickListener, TextWatcher,
		IStoreDeviceCallback<Void> {
	/**
	 * matches() must cover the whole text, so "AB12" passes while "AB-12", "AB 12" and an empty
	 * string fail; there is no upper length bound.
	 */
	private final static String	MACTH	= "[A-Za-z0-9]{1,}";

	private TextView			mEtInput;
	private TextView			mBtnInput;
	/**
	 * Null until initData compiles it; onTextChanged dereferences it on every text change.
	 */
	private Pattern				mPattern;

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_device_inputsn;
	}

	@Override
	public void initUI(Bundle savedInstanceState) {
		super.initUI(savedInstanceState);
		mEtInput = (TextView) v.findViewById(R.id.et_device_input_sn);
		mBtnInput = (TextView) v.findViewById(R.id.btn_device_input_sn);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		mPattern = Pattern.compile(MACTH);
		// Types other than "3" and "2" keep the layout's own hint.
		String deviceType = DeviceEnterActivity.mIStoreChannel.getDeviceType();
		if ("3".equals(deviceType)) {
			mEtInput.setHint(R.string.device_enter_hint_ipc);
		} else if ("2".equals(deviceType)) {
			mEtInput.setHint(R.string.device_enter_hint_nvr);
		}
	}

	@Override
	public void initListener(Bundle savedInstanceState) {
		super.initListener(savedInstanceState);
		mBtnInput.setOnClickListener(this);
		mEtInput.addTextChangedListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_device_input_sn) {
			String sn = mEtInput.getText().toString();
			// The SN is saved on the channel before validation, and a failed validation does not
			// remove it.
			DeviceEnterActivity.mIStoreChannel.setDeviceSN(sn);
			hideSoftInput();
			String deviceType = DeviceEnterActivity.mIStoreChannel.getDeviceType();
			CStoreManager.getInstance().requestDeviceVaild(sn, deviceType, this);
		}
	}

	public void hideSoftInput() {
		((DeviceEnterActivity) act).mInputMethodManager.hideSoftInputFromWindow(mEtInput.getWindowToken(), 0);
	}

	/**
	 * Resets the screen for a new entry: empty text, a disabled button, and a hint matching the
	 * channel's current type.
	 */
	public void updateInput() {
		mEtInput.setText("");
		mBtnInput.setEnabled(false);
		String deviceType = DeviceEnterActivity.mIStoreChannel.getDeviceType();
		if ("3".equals(deviceType)) {
			mEtInput.setHint(R.string.device_enter_hint_ipc);
		} else if ("2".equals(deviceType)) {
			mEtInput.setHint(R.string.device_enter_hint_nvr);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Re-checks the whole text on each change; for example, typing "-" after "AB1" disables
		// the button until the "-" is removed.
		mBtnInput.setEnabled(s != null && mPattern.matcher(s).matches());
	}

	@Override
	public void onStoreDeviceSuccess(Void t) {
		// The anyan path needs the auto id and share status before it can decide the next screen.
		if (OtherConfigUtils.getInstance().isAnyan(getActivity())) {
			requestDeviceAutoId();
		} else {
			showStepForDeviceType();
		}
	}

	private void showStepForDeviceType(){
		String deviceType = DeviceEnterActivity.mIStoreChannel.getDeviceType();
		// Type "3" goes to FRAGMENT_NETWORK and "2" to FRAGMENT_NETLINE; any other type stays on
		// this screen.
		if ("3".equals(deviceType)) {
			((DeviceEnterActivity) act).replaceFragment(DeviceEnterActivity.FRAGMENT_NETWORK);
		} else if ("2".equals(deviceType)) {
			((DeviceEnterActivity) act).replaceFragment(DeviceEnterActivity.FRAGMENT_NETLINE);
		}
	}

	private void requestDeviceAutoId() {
		// Activation uses the SN saved on the channel in onClick.
		CStoreManager.getInstance().requestDeviceActivite(DeviceEnterActivity.mIStoreChannel.getDeviceSN(),
				new IStoreDeviceCallback<DeviceActivateEntity.DeviceActivate>() {
					@Override
					public void onStoreDeviceSuccess(DeviceActivateEntity.DeviceActivate deviceActivate) {
						String device_auto_id = deviceActivate.getDevice_id();
						DeviceEnterActivity.mIStoreChannel.setDeviceAutoId(device_auto_id);
						// The auto id is saved on the channel before the share check, so
						// FRAGMENT_ADD_sharedevice can use it.
						CShareDeviceManager.getInstance().requestShareCheckDevice(device_auto_id, new ShareCheckDeviceCallBack());
					}

					@Override
					public void onStoreDeviceFailed(VolleyEntity volleyEntity) {
						// A failed activation falls back to the normal per-type step.
						showStepForDeviceType();
					}
				});
	}

	private class ShareCheckDeviceCallBack implements IShareCheckDeviceCallback<ShareCheckDeviceEntity.ShareCheckDevice> {

		@Override
		public void onShareCheckDeviceSuccess(ShareCheckDeviceEntity.ShareCheckDevice shareCheckDevice) {
			// The alias from the share check is kept on the channel before moving to
			// FRAGMENT_ADD_sharedevice.
			DeviceEnterActivity.mIStoreChannel.setAlias(shareCheckDevice.getAlias());
			((DeviceEnterActivity) act).replaceFragment(DeviceEnterActivity.FRAGMENT_ADD_sharedevice);
		}

		@Override
		public void onShareCheckDeviceFailed(VolleyEntity volleyEntity) {
			// A failed share check falls back to the per-type step, just like a failed activation.
			showStepForDeviceType();
		}
	}

	@Override
	public void onStoreDeviceFailed(VolleyEntity volleyEntity) {
		// Clearing the text also fires onTextChanged with an empty string, which disables the
		// button even before the explicit call.
		Toast.makeText(act, R.string.device_check_sn_error, Toast.LENGTH_SHORT).show();
		mEtInput.setText("");
		mBtnInput.setEnabled(false);
	}
}
