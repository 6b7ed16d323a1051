/*
 * Lists the channels of one NVR device and opens a channel screen when a row is tapped. The store
 * and device IDs come in through the intent. The list loads either by pull-to-refresh or by an
 * automatic refresh on first window focus; onRefresh asks CStoreManager for the channel list with
 * this activity as callback. That callback ends the refresh and either fills or clears the
 * adapter. A channel screen returning RESULT_OK reloads the list, and back hands mResultCode to
 * the caller.
 */
package com.dramerio.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.store.db.bean.INvrChannelList;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreDeviceCallback;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.view.adapter.NvrChannelAdapter;

public class DeviceNvrManagerActivity extends BaseTitleBarActivity implements
		PullToRefreshListView.OnRefreshListener, AdapterView.OnItemClickListener,
		IStoreDeviceCallback<INvrChannelList> {

	private PullToRefreshListView mRefreshListView;

	private NvrChannelAdapter mChannelAdapter;
	private String mStoreID;
	private String mDeviceID;
	/**
	 * Stays true until onRefresh runs; it gates the automatic refresh in onWindowFocusChanged.
	 */
	private boolean mIsFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_nvrmanager);
		mStoreID = getIntent().getStringExtra("store_id");
		mDeviceID = getIntent().getStringExtra("device_id");
		mRefreshListView = (PullToRefreshListView) findViewById(R.id.ptrflv_listview);
		mChannelAdapter = new NvrChannelAdapter(this);
		mRefreshListView.setAdapter(mChannelAdapter);
		mRefreshListView.setCanPullUpAndDowm(true, false);
		mRefreshListView.setOnRefreshListener(this);
		mRefreshListView.setOnItemClickListener(this);
	}

	@Override
	protected void onChangedTitleBarStyle(TextView parentTextView,
			TextView leftTextView, TextView rightTextView) {
		super.onChangedTitleBarStyle(parentTextView, leftTextView,
				rightTextView);
		parentTextView.setText(R.string.device_settings_manager);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back returns mResultCode so the caller learns whether a channel screen asked for a
			// refresh; returning true stops the default back handling from also running.
			setResult(mResultCode);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Every focus change before the first onRefresh calls autoRefresh again, since only
		// onRefresh clears the flag.
		if (mIsFirst) {
			mRefreshListView.autoRefresh();
		}
	}

	@Override
	public void onRefresh(PullToRefreshListView refreshView) {
		mIsFirst = false;
		// The answer arrives asynchronously through onStoreDeviceSuccess or onStoreDeviceFailed
		// below.
		CStoreManager.getInstance().requestDeviceNVRList(mDeviceID, this);
	}

	@Override
	public void onLoadMore(PullToRefreshListView refreshView) {

	}

	@Override
	public void onStoreDeviceSuccess(INvrChannelList response) {

		// 0: refresh succeeded
		mRefreshListView.refreshFinish(0);
		mChannelAdapter.updateAdapter(response.getChannelList());
	}

	@Override
	public void onStoreDeviceFailed(VolleyEntity entity) {
		// 1: refresh failed
		mRefreshListView.refreshFinish(1);
		// A failed load passes null instead of keeping the previous channel list.
		mChannelAdapter.updateAdapter(null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped channel goes to DeviceNvrChannelActivity under "key_bind_info" with both IDs,
		// and its result returns to onActivityResult under request code 20.
		Parcelable channel = mChannelAdapter.getItem(position);
		Intent intent = new Intent(DeviceNvrManagerActivity.this,
				DeviceNvrChannelActivity.class);
		intent.putExtra("store_id", mStoreID);
		intent.putExtra("device_id", mDeviceID);
		Bundle mBundle = new Bundle();
		mBundle.putParcelable("key_bind_info", channel);
		intent.putExtras(mBundle);
		// 20: request code of the channel screen
		this.startActivityForResult(intent, 20);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// mResultCode starts as RESULT_CANCELED and only ever becomes RESULT_OK. Back therefore
		// reports RESULT_OK once any channel screen returned "type" true, and a later plain return
		// keeps that OK.
		if (requestCode == 20
				&& resultCode == RESULT_OK) {
			boolean isRefresh = data.getBooleanExtra("type", false);
			if (isRefresh) {
				mResultCode = RESULT_OK;
			}
			// Any RESULT_OK from the channel screen reloads the list, whether or not "type" was
			// true.
			mRefreshListView.autoRefresh();
		}
	}

}
