/*
 * Adds the phone itself as a device. The user types an alias or taps one from a list filled by an
 * AliasFramEntity event, and a confirm tap asks CPhoneLiveManager for an SN. A non-empty SN is
 * written with its auto id and the alias to DeviceEnterActivity.mIStoreChannel, and
 * CStoreManager.requestDeviceAdd is sent with the store id, SN and alias. A successful add shows a
 * DeviceEnterPopupWindow whose callback, onDeviceEnterResult, closes the activity with RESULT_OK.
 * The mIsCreateSN flag spans both nested requests to block repeated submissions.
 */
package com.dramerio.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.L;
import com.dramerio.library.view.R;
import com.dramerio.model.phonelive.http.entity.PhoneSNEntity;
import com.dramerio.model.phonelive.model.CPhoneLiveManager;
import com.dramerio.model.phonelive.model.interf.IPhoneLiveCreateSNCallback;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreDefaultCallback;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.AliasFramEntity;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.view.activity.DeviceEnterActivity;
import com.dramerio.view.adapter.DeviceEnterAliasFramAdapter;
import com.dramerio.view.view.popup.DeviceEnterPopupWindow;

public class DeviceEnterBindPhoneFragment extends BaseFragment implements View.OnClickListener,
		DeviceEnterPopupWindow.IDeviceEnterCallback, PullToRefreshListView.OnRefreshListener,
		AdapterView.OnItemClickListener {

	private DeviceEnterAliasFramAdapter	adapter;
	private EditText					mEtInput;
	private Button						createConfirm;
	private DeviceEnterPopupWindow		mEnterPopupWindow;
	private PullToRefreshListView		mRefreshView;
	/**
	 * True from a confirm tap until the SN or add request ends; every end path (success, failure
	 * or empty SN) sets it back to false.
	 */
	private boolean						mIsCreateSN	= false;

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_device_enter_bind_phone_new;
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
		L.i("devlog", "初始化...");
		// Views are wired in initListener, and mEtInput must be set before initViews because the
		// list's tap handling writes into it.
		mEtInput = (EditText) v.findViewById(R.id.et_phone_input_alias);
		// 添加输入完成的监听器
		mEtInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				L.d("devlog", "输入内容：" + v.getText());
				return false;
			}
		});
		initViews();
		// Unregistered in onDestroy; until then both onEventMainThread handlers receive posted
		// events.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void initViews() {
		mRefreshView = (PullToRefreshListView) v.findViewById(R.id.phoneAliasList);
		mRefreshView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				mEtInput.setText(adapter.getItem(position).point_name);
			}
		});
		adapter = new DeviceEnterAliasFramAdapter(act);
		mRefreshView.setAdapter(adapter);
		// This fragment becomes the list's item listener, so a tap copies that row's point_name
		// into the input.
		mRefreshView.setOnItemClickListener(this);
		mRefreshView.setOnRefreshListener(this);
		// The confirm button is found in the activity's view tree, not in the fragment view v.
		createConfirm = (Button) act.findViewById(R.id.btn_phone_input_alias);
		createConfirm.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		mEtInput.setText(adapter.getItem(position).point_name);
	}

	/**
	 * Ends the pull-to-refresh state, hides the loading stub and replaces the list rows with
	 * netEntity.data.
	 */
	public void onEventMainThread(AliasFramEntity netEntity) {
		mRefreshView.refreshFinish(0);
		((DeviceEnterActivity) act).hideViewStubLoading();
		adapter.updateAdapter(netEntity.data);
	}

	/**
	 * A network event only hides the loading stub; the list keeps its rows.
	 */
	public void onEventMainThread(VolleyEntity netEntity) {
		((DeviceEnterActivity) act).hideViewStubLoading();
	}

	@Override
	public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
	}

	@Override
	public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_phone_input_alias) {
				// Ignores taps while an SN or add request is still pending.
				if (mIsCreateSN) {
					return;
				}
				String alias = mEtInput.getText().toString();
				// Only an empty alias is rejected here; no 20-character limit is checked on this
				// screen.
				if (alias == null || alias.length() == 0) {
					Toast.makeText(act, R.string.pleasechoosedevicename, Toast.LENGTH_SHORT).show();
				} else {
					L.d("devlog", "准备获取手机摄像头SN号");
					mIsCreateSN = true;
					CPhoneLiveManager.getInstance().requestPhoneCreateSN(
							new IPhoneLiveCreateSNCallback<PhoneSNEntity>() {
								@Override
								public void onPhoneLiveCreateSNHTTPSuccess(PhoneSNEntity phoneSNEntity) {
									// An empty or null SN ends the flow silently at the else
									// branch, with the flag reset and no toast.
									if (phoneSNEntity.data.sn != null && phoneSNEntity.data.sn.length() > 0) {
										String deviceAutoID = phoneSNEntity.data.device_auto_id;
										// The channel gets the SN, auto id and alias before the
										// add request, so that replaceDeviceChannel on success
										// stores all three.
										DeviceEnterActivity.mIStoreChannel.setDeviceSN(phoneSNEntity.data.sn);
										DeviceEnterActivity.mIStoreChannel.setDeviceAutoId(deviceAutoID);
										DeviceEnterActivity.mIStoreChannel.setAlias(alias);
										// 生成SN成功，则执行最终的设备添加
										CStoreManager
												.getInstance()
												.requestDeviceAdd(
														DeviceEnterActivity.mIStoreChannel.getStoreId(),
														phoneSNEntity.data.sn,
														alias,
														"1000",
														new IStoreDefaultCallback<Void>() {
															@Override
															public void onStoreDefaultSuccess(Void aVoid) {
																L.d("devlog", "设备添加成功。");
																// Clears the guard before showing the popup, so a
																// later tap can submit again.
																mIsCreateSN = false;
																if (mEnterPopupWindow == null) {
																	mEnterPopupWindow = new DeviceEnterPopupWindow(
																			act);
																}
																mEnterPopupWindow
																		.addCallback(DeviceEnterBindPhoneFragment.this);
																mEnterPopupWindow
																		.showPopupWindow("3");
																CStoreManager
																		.getInstance()
																		.replaceDeviceChannel(
																				DeviceEnterActivity.mIStoreChannel);
															}

															@Override
															public void onStoreDefaultFailed(VolleyEntity
																	                                 volleyEntity) {
																// A failed add frees the guard and shows
																// device_enter_add_info; the channel keeps the new
																// SN and alias.
																mIsCreateSN = false;
																Toast.makeText(
																		act,
																		R.string.device_enter_add_info,
																		Toast.LENGTH_SHORT)
																		.show();
															}
														});

									} else {
										mIsCreateSN = false;
									}

								}

								@Override
								public void onPhoneLiveCreateSNHTTPFailed(VolleyEntity volleyEntity) {
									// A failed SN request also frees the guard, with the same
									// toast as a failed add.
									mIsCreateSN = false;
									Toast.makeText(act, R.string.device_enter_add_info, Toast.LENGTH_SHORT).show();
								}
							});
				}
		}
	}

	@Override
	public void onDeviceEnterResult() {
		((DeviceEnterActivity) act).setResult(Activity.RESULT_OK);
		((DeviceEnterActivity) act).finish();
	}

}
