/*
 * Screen for renaming a device or channel, which also shows a point name and a list of choices for
 * it. Starting extras fill the fields and decide whether saving calls the server or only returns
 * the typed name to the caller. The point and the list arrive as EventBus events on the main
 * thread, after requests sent through BaseManager. Renames go through CStoreManager, which reports
 * back through the store callbacks this class implements. Each success updates the stored channel
 * name, returns the new name with RESULT_OK and finishes.
 */
package com.dramerio.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.library.view.R;
import com.dramerio.model.store.http.bean.DeviceChannelEntity;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreDefaultCallback;
import com.dramerio.model.store.model.interf.IStoreDeviceCallback;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.BaseManager;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.AliasFramEntity;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.PointEntity;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.view.adapter.DeviceEnterAliasFramAdapter;
import com.dramerio.view.view.LoginEditText;

public class DeviceEditNameActivity extends BaseTitleBarActivity implements
		TextWatcher, LoginEditText.OnEditClickListener,
		IStoreDefaultCallback<DeviceChannelEntity.DeviceChannel>, IStoreDeviceCallback<Void>,PullToRefreshListView.OnRefreshListener,AdapterView.OnItemClickListener {
	/**
	 * Filled from intent extras in onCreate; mDeviceName is overwritten with the edited text when
	 * the user confirms.
	 */
	private String mStoreID, mDeviceID, mDeviceName, mChannelID, mDeviceType;
	private String mDevicePoint;
	private EditText set_device_editname;
	private TextView set_device_editpoint;
	/**
	 * When false, confirming returns the name to the caller without any server request.
	 */
	private boolean mIsRequest = true;
	private PullToRefreshListView mRefreshView;
	private DeviceEnterAliasFramAdapter adapter;
	private PointEntity point;
	/**
	 * Set only by tapping a row in the point list; stays null until then.
	 */
	private AliasFramEntity.Data choosePoint;
	private RelativeLayout set_rl_click;
	private CheckBox set_device_Check;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_editname);
		set_device_editname = (EditText) findViewById(R.id.set_device_editname);
		set_device_editpoint = (TextView) findViewById(R.id.set_device_editpoint);
		mStoreID = getIntent().getStringExtra("store_id");
		mDeviceID = getIntent().getStringExtra("device_id");
		mDeviceName = getIntent().getStringExtra("device_name");
		mChannelID = getIntent().getStringExtra("channel_id");
		mDeviceType = getIntent().getStringExtra("device_type");
		// A missing extra defaults to true, so saving calls the server unless the caller passes
		// false.
		mIsRequest = getIntent().getBooleanExtra("device_flag", true);
		if (!mIsRequest) {
			// Names containing '#' are placeholders and are not shown for editing
			boolean isPlaceholder = mDeviceName == null || mDeviceName.contains("#");
			// A null name or one such as "Cam#2" leaves the field empty.
			set_device_editname.setText(isPlaceholder ? "" : mDeviceName);
		} else {
			set_device_editname.setText(mDeviceName);
		}
		int titleRes = R.string.device_settings_ipc;
		if ("1".equals(mDeviceType)) {
			titleRes = R.string.device_settings_dvr;
		} else if ("2".equals(mDeviceType)) {
			titleRes = R.string.device_settings_nvr;
		}
	    // Registering before initData means the point result sent by getPoint can reach the
	    // onEventMainThread handlers; onDestroy unregisters to match.
	    EventBus.getDefault().register(this);
		initViews();
		initData();
	}
	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Binds the point list and the row that shows or hides it, with the checkbox tracking which
	 * state is current.
	 */
	private void initViews(){
		mRefreshView = (PullToRefreshListView)findViewById(R.id.editnameList);
		adapter = new DeviceEnterAliasFramAdapter(this);
		mRefreshView.setAdapter(adapter);
		mRefreshView.setOnRefreshListener(this);
		mRefreshView.setOnItemClickListener(this);
		set_rl_click = (RelativeLayout)findViewById(R.id.set_rl_click);
		set_device_Check = (CheckBox)findViewById(R.id.set_device_Check);
		set_rl_click.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A checked box means the list is showing, so the click hides it. INVISIBLE keeps
				// its layout space.
				if(set_device_Check.isChecked()){
					set_device_Check.setChecked(false);
					mRefreshView.setVisibility(View.INVISIBLE);
				}else{
					mRefreshView.setVisibility(View.VISIBLE);
					set_device_Check.setChecked(true);
					// Opening the list requests a refresh so its contents are loaded each time it
					// is shown.
					mRefreshView.autoRefresh();
				}
			}
		});
		// When isAnyan holds, the toggle row is removed and pulling the list is turned off, so the
		// point list cannot be opened or loaded from this screen.
		if(OtherConfigUtils.getInstance().isAnyan(DeviceEditNameActivity.this)){
			set_rl_click.setVisibility(View.GONE);
			mRefreshView.setCanPullUpAndDowm(false,false,false);
		}
	}

	/**
	 * Shows the loading view until a PointEntity or VolleyEntity event hides it.
	 */
	private void initData(){
		showViewStubLoading();
		NameValueUtils nameValueUtils = new NameValueUtils();
		nameValueUtils.put("device_auto_id",mDeviceID);
		nameValueUtils.put("channel_id",mChannelID);
		BaseManager.getInstance().getPoint(nameValueUtils);
	}
	/**
	 * Receives the device's current point and shows its name; point.data must be present or this
	 * throws.
	 */
	public void onEventMainThread(PointEntity point) {
		this. point = point;
		set_device_editpoint.setText(point.data.point_name);
		hideViewStubLoading();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		set_device_editpoint.setText(adapter.getItem(position).point_name);
		choosePoint = adapter.getItem(position);
	}

	/**
	 * Receives the list loaded by onRefresh, ends the refresh animation and hands the entries to
	 * the adapter.
	 */
	public void onEventMainThread(AliasFramEntity aliasEntity) {
		hideViewStubLoading();
		mRefreshView.refreshFinish(0);
		adapter.updateAdapter(aliasEntity.data);

	}
	/**
	 * Any VolleyEntity event only clears the loading view, so a failed request leaves the fields
	 * as they were.
	 */
	public void onEventMainThread(VolleyEntity volleyEntity) {
		hideViewStubLoading();
	}
	@Override
	public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
		showViewStubLoading();
		// Sends no parameters; the reply comes back as an AliasFramEntity event.
		BaseManager.getInstance().pointList(new NameValueUtils());
	}

	@Override
	public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {

	}

	@Override
	protected void onChangedTitleBarStyle(TextView center, TextView left,
			TextView right) {
		super.onChangedTitleBarStyle(center, left, right);
		right.setVisibility(View.VISIBLE);
		right.setText(R.string.title_sure);
		center.setText(R.string.device_settings_editname);
	}

	/**
	 * Saves the name after checking it. A name that is empty after trimming is rejected. So is one
	 * longer than 20 characters, counted before trimming: 19 letters with two trailing spaces is
	 * 21 and fails.
	 */
	@Override
	public void onTitleBarClickRight(View view) {
		mDeviceName = set_device_editname.getText().toString();
		mDevicePoint = set_device_editpoint.getText().toString();
		if ((mDeviceName != null) && (mDeviceName.trim().length() > 0)) {
			if (mDeviceName.length() > 20) {
				Toast.makeText(DeviceEditNameActivity.this,
						R.string.pleasechoosedevicenamebig, Toast.LENGTH_SHORT)
						.show();
			} else {
				if (OtherConfigUtils.getInstance().isAnyan(DeviceEditNameActivity.this)) {
					if (!mIsRequest) {
						setResult(Activity.RESULT_OK,
								new Intent().putExtra("device_name", mDeviceName));
						finish();
					} else {
						showViewStubLoading();
						// Types "1" and "2" are renamed per channel with mChannelID; any other
						// type, including null, uses the IPC rename with the device ID alone.
						if ("2".equals(mDeviceType) || "1".equals(mDeviceType)) {
							CStoreManager.getInstance().requestChannelEdit(mDeviceID, mChannelID,
									mDeviceName,DeviceEditNameActivity.this);
						} else {
							CStoreManager.getInstance().requestDeviceEditIpc(mDeviceID, mDeviceName,DeviceEditNameActivity.this);
						}
					}
				} else {
					if (!mIsRequest) {
						setResult(Activity.RESULT_OK,
								new Intent().putExtra("device_name", mDeviceName));
						finish();
					} else {
						showViewStubLoading();
						if ("2".equals(mDeviceType) || "1".equals(mDeviceType)) {
							CStoreManager.getInstance().requestChannelEdit(mDeviceID, mChannelID,
									mDeviceName,this);
						} else {
							CStoreManager.getInstance().requestDeviceEditIpc(mDeviceID, mDeviceName,this);
						}
					}
				}
			}
		} else {
			Toast.makeText(DeviceEditNameActivity.this,
					R.string.pleasechoosedevicename, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onEditClick(View view) {

	}

	@Override
	public void onEditSearch(View view, String sortLetter) {

	}

	/**
	 * The delete action of the custom edit text clears the name field.
	 */
	@Override
	public void onEditDelete(View view) {
		set_device_editname.setText("");
	}

	@Override
	public void onStoreDefaultSuccess(DeviceChannelEntity.DeviceChannel result) {
		hideViewStubLoading();
		if (mIsRequest) {
			Toast.makeText(DeviceEditNameActivity.this,
					R.string.device_enter_editipc_right, Toast.LENGTH_SHORT)
					.show();
		}
		// The store entry key joins device and channel IDs as strings, so device "12" with channel
		// "3" gives "123".
		CStoreManager.getInstance().updateDeviceChannel(
				mDeviceID + mChannelID, mDeviceName);
		// The caller receives the name that was saved, under the same "device_name" key used when
		// saving without a request.
		setResult(Activity.RESULT_OK,
				new Intent().putExtra("device_name", mDeviceName));
		finish();
	}

	@Override
	public void onStoreDefaultFailed(VolleyEntity volleyEntity) {
		hideViewStubLoading();
		Toast.makeText(DeviceEditNameActivity.this,
				R.string.device_enter_editipc_error, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onStoreDeviceSuccess(Void result) {
		hideViewStubLoading();
		if (mIsRequest) {
			Toast.makeText(DeviceEditNameActivity.this,
					R.string.device_enter_editipc_right, Toast.LENGTH_SHORT)
					.show();
		}
		CStoreManager.getInstance().updateDeviceChannel(
				mDeviceID + mChannelID, mDeviceName);
		setResult(Activity.RESULT_OK,
				new Intent().putExtra("device_name", mDeviceName));
		finish();
	}

	@Override
	public void onStoreDeviceFailed(VolleyEntity volleyEntity) {
		hideViewStubLoading();
		Toast.makeText(DeviceEditNameActivity.this,
				R.string.device_enter_editipc_error, Toast.LENGTH_SHORT).show();
	}

}
