/*
 * Lets the user name a device during entry. A confirm tap validates the typed alias and writes it
 * to the shared DeviceEnterActivity.mIStoreChannel. It then sends an edit request through
 * CStoreManager, with this fragment as the callback. A successful edit shows a
 * DeviceEnterPopupWindow and stores the updated channel; the popup then calls onDeviceEnterResult,
 * which closes the activity with RESULT_OK. When OtherConfigUtils.isAnyan is false, a bind request
 * through BaseManager is sent as well. EventBus events only hide the activity's loading stub.
 */
package com.dramerio.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dramerio.library.view.R;
import com.dramerio.model.store.http.bean.DeviceChannelEntity;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreDefaultCallback;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.BaseManager;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.AliasFramEntity;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.view.activity.DeviceEnterActivity;
import com.dramerio.view.view.popup.DeviceEnterPopupWindow;

public class DeviceEnterAliasFragment extends BaseFragment implements View.OnClickListener,
		DeviceEnterPopupWindow.IDeviceEnterCallback, IStoreDefaultCallback<DeviceChannelEntity.DeviceChannel> {

	private EditText					mEtInput;
	private Button						createConfirm;
	private DeviceEnterPopupWindow		mEnterPopupWindow;

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_device_alias;
	}

	@Override
	public void initUI(Bundle savedInstanceState) {
		super.initUI(savedInstanceState);
		mEtInput = (EditText) v.findViewById(R.id.et_device_input_alias);
		initViews();
		// Registered here and unregistered in onDestroy, so both onEventMainThread handlers
		// receive posted events until the fragment is destroyed.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void initViews() {
		// The button is looked up in the activity's view tree rather than in the fragment view v.
		createConfirm = (Button) act.findViewById(R.id.btn_device_input_alias);
		createConfirm.setOnClickListener(this);
	}

	public void onEventMainThread(AliasFramEntity netEntity) {
		((DeviceEnterActivity) act).hideViewStubLoading();
	}

	public void onEventMainThread(VolleyEntity netEntity) {
		((DeviceEnterActivity) act).hideViewStubLoading();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_device_input_alias) {
			String alias = mEtInput.getText().toString();
			String deviceID = DeviceEnterActivity.mIStoreChannel.getDeviceAutoId();
			// The alias goes onto the channel before validation, so an empty or too-long entry
			// still replaces the stored alias.
			DeviceEnterActivity.mIStoreChannel.setAlias(alias);
			if (OtherConfigUtils.getInstance().isAnyan(act)) {
				// A 20-character alias passes; 21 characters show the too-long toast and send
				// nothing.
				if (alias == null || alias.length() == 0)
					Toast.makeText(act, R.string.pleasechoosedevicename, Toast.LENGTH_SHORT).show();
				else if (alias.length() > 20)
					Toast.makeText(act, R.string.pleasechoosedevicenamebig, Toast.LENGTH_SHORT).show();
				else {
					CStoreManager.getInstance().requestDeviceEditIpc(deviceID, alias, this);
				}
			} else {
				if (alias == null || alias.length() == 0)
					Toast.makeText(act, R.string.pleasechoosedevicename, Toast.LENGTH_SHORT).show();
				else if (alias.length() > 20)
					Toast.makeText(act, R.string.pleasechoosedevicenamebig, Toast.LENGTH_SHORT).show();
				else {
					CStoreManager.getInstance().requestDeviceEditIpc(deviceID, alias, this);
					// The bind request reads store id, SN, auto id and channel id from the same
					// shared channel, so earlier steps must have filled them.
					NameValueUtils params = new NameValueUtils();
					params.put("store_id", DeviceEnterActivity.mIStoreChannel.getStoreId());
					params.put("device_id", DeviceEnterActivity.mIStoreChannel.getDeviceSN());
					params.put("device_auto_id", DeviceEnterActivity.mIStoreChannel.getDeviceAutoId());
					params.put("channel_id", DeviceEnterActivity.mIStoreChannel.getChannelID());
					BaseManager.getInstance().device_bind_b_point(params);
				}
			}
		}
	}

	@Override
	public void onDeviceEnterResult() {
		((DeviceEnterActivity) act).setResult(Activity.RESULT_OK);
		((DeviceEnterActivity) act).finish();
	}

	@Override
	public void onStoreDefaultSuccess(DeviceChannelEntity.DeviceChannel result) {
		// The edit reply arrives asynchronously; if the fragment is detached or the activity is
		// finishing, nothing is shown.
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		if (mEnterPopupWindow == null) {
			mEnterPopupWindow = new DeviceEnterPopupWindow(act);
		}
		mEnterPopupWindow.addCallback(this);
		mEnterPopupWindow.showPopupWindow("3");
		// Stores the shared channel, which now carries the new alias, through CStoreManager.
		CStoreManager.getInstance().replaceDeviceChannel(DeviceEnterActivity.mIStoreChannel);
	}

	@Override
	public void onStoreDefaultFailed(VolleyEntity volleyEntity) {
		Toast.makeText(act, R.string.device_enter_editipc_error, Toast.LENGTH_SHORT).show();
	}
}
