/*
 * Runs the last join step of device setup. It asks the store service to activate the device on the
 * activity's shared channel, then adds it to the store unless the activity reports a reset, then
 * polls the device status until it answers. A Handler drives a one-second countdown of JOIN_COUNT
 * ticks and the retry timers, and CStoreManager's callbacks move each stage forward and write
 * results into DeviceEnterActivity.mIStoreChannel. removeEmptyMessage and
 * sendEmptyMessage(boolean) share mCount and mIsOver to stop and restart the countdown, and the
 * outcome goes to a popup or to another fragment of the activity.
 */
package com.dramerio.view.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.library.view.R;
import com.dramerio.model.store.db.bean.IStoreCameraState;
import com.dramerio.model.store.http.bean.DeviceActivateEntity;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreCameraCallback;
import com.dramerio.model.store.model.interf.IStoreDefaultCallback;
import com.dramerio.model.store.model.interf.IStoreDeviceCallback;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.module.bean.RefreshMyDeviceBean;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.view.activity.DeviceEnterActivity;
import com.dramerio.view.view.popup.DeviceEnterPopupWindow;
import com.dramerio.view.view.popup.DeviceJoinFailPopupWindow;
import com.dramerio.view.view.popup.DeviceJoinPopupWindow;

public class DeviceEnterNetJoinFragment extends BaseFragment implements View.OnClickListener,
		DeviceJoinPopupWindow.IDeviceEnterCallback, IStoreDeviceCallback<DeviceActivateEntity.DeviceActivate>,
		IStoreDefaultCallback<Void>, IStoreCameraCallback<IStoreCameraState>,
		com.dramerio.view.view.popup.DeviceEnterPopupWindow.IDeviceEnterCallback {
	private TextView mTvJoin;
	private Button mBtnJoin;
	private ImageView mIvJoin;
	private String mDeviceType;
	/**
	 * Ticks done since the last start, which also bounds status polling to the same window.
	 */
	private int mCount = 0;
	/**
	 * Countdown length in ticks; with JOIN_TIME of 1000 ms this is about 120 s.
	 */
	private static final int JOIN_COUNT = 120;
	private DeviceJoinPopupWindow mJoinPopupWindow;
	private DeviceJoinFailPopupWindow mJoinFailPopupWindow;
	private DeviceEnterPopupWindow mEnterPopupWindow;
	private static final int JOIN_TIME = 1000;
	private static final int JOIN_TIME_STATUS = 3000;
	public static final int JOIN_UPDATE = 1;
	public static final int JOIN_REQUEST = 2;
	public static final int JOIN_REQUEST_STATUS = 3;
	/**
	 * Start of the whole activation window, reset only when a new flow starts, so every
	 * JOIN_REQUEST retry shares one 120 s limit.
	 */
	private long mRunningTime;
	/**
	 * Start of the latest activation request, used to space retries 5 s apart.
	 */
	private long mDistanceTime;
	/**
	 * Set true by removeEmptyMessage and false on a new start; the tick and status-poll cases stop
	 * rescheduling once it is true.
	 */
	private boolean mIsOver = false;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Messages still queued after the activity begins finishing are dropped before they
			// touch views.
			if (act.isFinishing()) {
				return;
			}
			switch (msg.what) {
			case JOIN_UPDATE:// 通知是否成功
				// While the fragment is hidden, the tick is neither drawn nor requeued, so the
				// countdown stops until sendEmptyMessage restarts it from zero.
				if (!isHidden()) {
					if ("3".equals(mDeviceType)) {
						mTvJoin.setText(getString(
								R.string.device_enter_join_ipc,
								String.valueOf(JOIN_COUNT - mCount)));
					} else if ("2".equals(mDeviceType)) {
						mTvJoin.setText(getString(
								R.string.device_enter_join_nvr,
								String.valueOf(JOIN_COUNT - mCount)));
					}
					// mCount++ compares the old value, so the text runs from 120 down to 0, and
					// the tick with mCount at 120 ends the countdown: 121 ticks in all.
					if (mCount++ != JOIN_COUNT && !mIsOver) {
						mHandler.sendEmptyMessageDelayed(JOIN_UPDATE, JOIN_TIME);
					} else {// 120s to timeout
						removeEmptyMessage();
						mBtnJoin.setEnabled(true);
					}
				}
				break;
			case JOIN_REQUEST:
				if (!isHidden()) {
					// false keeps mRunningTime, so retries still end once the first attempt is 120
					// s old.
					requestDeviceActivite(false);
				}
				break;
			// removeEmptyMessage never removes this message, so a status poll that fires after the
			// countdown ends finds mIsOver true and shows the fail popup.
			case JOIN_REQUEST_STATUS:
				// A poll that fires after the user has left this step is dropped; showing the step
				// again starts a new activation and poll.
				if (isHidden()) {
					break;
				}
				L.i("lbin6666", "time:" + mCount);
				if (mCount < JOIN_COUNT && !mIsOver) {// 120s to timeout,超时没收到成功的消息弹提示框提示用户
					requestDeviceStatus();
				} else {
					removeEmptyMessage();
					showJoinFailPopwindow();
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_device_netjoin;
	}

	@Override
	public void initUI(Bundle savedInstanceState) {
		super.initUI(savedInstanceState);
		mTvJoin = (TextView) v.findViewById(R.id.tv_device_network_join);
		mBtnJoin = (Button) v.findViewById(R.id.btn_device_network_join);
		mIvJoin = (ImageView) v.findViewById(R.id.iv_device_network_join);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		sendEmptyMessage();
	}

	@Override
	public void initListener(Bundle savedInstanceState) {
		super.initListener(savedInstanceState);
		mBtnJoin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_device_network_join) {
			((DeviceEnterActivity) act).replaceFragment(DeviceEnterActivity.FRAGMENT_ALIAS);
		}
	}

	/**
	 * Writes the setup result into the activity's shared channel, with the serial number as alias
	 * and the current time as last update, and persists it with CStoreManager; status success
	 * passes whether the status is 1, and every other caller passes false.
	 */
	private void replaceDeviceToChannel(boolean isOnLine) {
		DeviceEnterActivity.mIStoreChannel.setChannelID("1");
		DeviceEnterActivity.mIStoreChannel.setUpLoadRate("700");
		DeviceEnterActivity.mIStoreChannel.setOnLine(isOnLine);
		DeviceEnterActivity.mIStoreChannel.setAlias(DeviceEnterActivity.mIStoreChannel
				.getDeviceSN());
		DeviceEnterActivity.mIStoreChannel.setLastUpTime(DateUtils
				.getInstance().createDate());
		CStoreManager.getInstance().replaceDeviceChannel(
				DeviceEnterActivity.mIStoreChannel);
	}

	/**
	 * Stops the countdown before the popup opens; reason 1 comes from activation timing out, and 2
	 * and 3 come from a failed add to the store.
	 */
	private void showJoinPopupWindow(int reason) {
		if (!isHidden()) {
			if (mJoinPopupWindow == null) {
				mJoinPopupWindow = new DeviceJoinPopupWindow(act);
			}
			removeEmptyMessage();
			mJoinPopupWindow.addCallback(this);
			mJoinPopupWindow.showPopupWindow(reason, mDeviceType);
		}
	}

	@Override
	public void onDestroy() {
		// removeEmptyMessage clears only the tick and the activation retry, so the status poll is
		// removed separately.
		removeEmptyMessage();
		mHandler.removeMessages(JOIN_REQUEST_STATUS);
		super.onDestroy();
	}

	/**
	 * Restarts the whole flow: clears pending ticks and retries, then starts a fresh countdown and
	 * activation; used on first display and by retry type 1.
	 */
	public void sendEmptyMessage() {
		removeEmptyMessage();
		sendEmptyMessage(true);
	}

	private void sendEmptyMessage(boolean needHttp) {
		mCount = 0;
		mIsOver = false;
		mBtnJoin.setEnabled(false);
		// First tick after 100 ms; later ticks are 1000 ms apart.
		mHandler.sendEmptyMessageDelayed(JOIN_UPDATE, 100);
		// Device type is read again on each start; a type other than "3" or "2" leaves text, image
		// and button visibility as they were.
		mDeviceType = DeviceEnterActivity.mIStoreChannel.getDeviceType();
		if ("3".equals(mDeviceType)) {
			mTvJoin.setText(getString(R.string.device_enter_join_ipc,
					String.valueOf(JOIN_COUNT)));
			mIvJoin.setImageResource(R.drawable.icon_device_join_bg_ipc);
			mBtnJoin.setVisibility(View.VISIBLE);
		} else if ("2".equals(mDeviceType)) {
			mTvJoin.setText(getString(R.string.device_enter_join_nvr,
					String.valueOf(JOIN_COUNT)));
			mIvJoin.setImageResource(R.drawable.icon_device_join_bg_nvr);
			mBtnJoin.setVisibility(View.GONE);
		}
		if (needHttp) {
			requestDeviceActivite(true);
		}
	}

	/**
	 * Also resets mCount to 0, so the status-poll check depends on mIsOver, not mCount, to end
	 * polling.
	 */
	public void removeEmptyMessage() {
		mCount = 0;
		mIsOver = true;
		mHandler.removeMessages(JOIN_UPDATE);
		mHandler.removeMessages(JOIN_REQUEST);
	}

	private void showJoinFailPopwindow() {
		if (mJoinFailPopupWindow == null) {
			mJoinFailPopupWindow = new DeviceJoinFailPopupWindow(act);
		}
		// Choosing retry in the fail popup returns to the FRAGMENT_NETWAVE step.
		mJoinFailPopupWindow.addCallback(new DeviceJoinFailPopupWindow.IDeviceJoinFailCallback() {

			@Override
			public void onDeviceEnterResult() {
				// 重新配网
				((DeviceEnterActivity) act)
						.replaceFragment(DeviceEnterActivity.FRAGMENT_NETWAVE);
			}
		});
		mJoinFailPopupWindow.showPopupWindow(mDeviceType);
	}

	/**
	 * true marks the start of the 120 s window; both paths stamp mDistanceTime so
	 * onStoreDeviceFailed can space the next try.
	 */
	private void requestDeviceActivite(boolean resetRunningTime) {
		if (resetRunningTime) {
			mRunningTime = System.currentTimeMillis();
		}
		mDistanceTime = System.currentTimeMillis();
		CStoreManager.getInstance().requestDeviceActivite(
				DeviceEnterActivity.mIStoreChannel.getDeviceSN(), this);
	}

	@Override
	public void onStoreDeviceSuccess(DeviceActivateEntity.DeviceActivate iStoreDevice) {
		// The returned id is kept on the shared channel, and requestDeviceStatus reads it back
		// through getDeviceAutoId.
		DeviceEnterActivity.mIStoreChannel.setDeviceAutoId(iStoreDevice
				.getDevice_id());
		// When the activity reports a reset, the add-to-store request is skipped and the status
		// request is sent at once.
		if (((DeviceEnterActivity) act).ismHasReset()) {
			requestDeviceStatus();
		} else {
			requestDeviceAddToStore();
		}
	}

	@Override
	public void onStoreDeviceFailed(final VolleyEntity entity) {
		// Gives up with popup reason 1 once 120 000 ms have passed since mRunningTime; otherwise
		// retries so that requests start at least 5 s apart.
		if ((System.currentTimeMillis() - mRunningTime) >= 1000 * 120) {
			showJoinPopupWindow(1);
		} else {
			// Example: a failure 1 200 ms after the request queues the retry in 3 800 ms; a
			// failure after 6 000 ms retries at once, because Math.max keeps the delay at 0.
			long milliseconds = System.currentTimeMillis() - mDistanceTime;
			mHandler.sendEmptyMessageDelayed(JOIN_REQUEST,
					Math.max(0, 5000 - milliseconds));
		}
	}

	private void requestDeviceAddToStore() {
		String sn = DeviceEnterActivity.mIStoreChannel.getDeviceSN();
		String storeId = DeviceEnterActivity.mIStoreChannel.getStoreId();
		// The serial number is passed twice, and "700" matches the upload rate written by
		// replaceDeviceToChannel.
		CStoreManager.getInstance().requestDeviceAdd(storeId, sn, sn, "700",
				this);
	}

	@Override
	public void onStoreDefaultSuccess(Void iStoreDevice) {
		// Saves the channel as offline until the status request reports.
		replaceDeviceToChannel(false);
		requestDeviceStatus();
		RefreshMyDeviceBean bean = new RefreshMyDeviceBean();
		bean.isSuccess = true;
		EventBus.getDefault().post(bean);
	}

	@Override
	public void onStoreDefaultFailed(VolleyEntity entity) {
		boolean isExist = "305025".equals(entity.getCode());
		showJoinPopupWindow(isExist ? 2 : 3);// 已添加到列表
	}

	private void requestDeviceStatus() {
		CStoreManager.getInstance().requestDeviceStatus(
				DeviceEnterActivity.mIStoreChannel.getDeviceAutoId(), this);
	}

	@Override
	public void onStoreCameraSuccess(IStoreCameraState iStoreDevice) {
		// The device has answered, so the countdown stops and the button becomes usable before
		// navigating.
		removeEmptyMessage();
		mBtnJoin.setEnabled(true);
		// The button is visible only for type "3", set in sendEmptyMessage. That type moves
		// straight to FRAGMENT_ALIAS, and the others get the enter popup.
		replaceDeviceToChannel(1 == iStoreDevice.getStatus());// status
																// 1（正常）
		if (mBtnJoin.getVisibility() == View.VISIBLE) {
			((DeviceEnterActivity) act).replaceFragment(DeviceEnterActivity.FRAGMENT_ALIAS);
		} else {
			showEnterPopupWindow();
		}
	}

	@Override
	public void onStoreCameraFailed(VolleyEntity entity) {
		// Marks the channel offline and retries the status after 3 000 ms; the JOIN_REQUEST_STATUS
		// case stops retrying once the countdown is over.
		replaceDeviceToChannel(false);
		mHandler.sendEmptyMessageDelayed(JOIN_REQUEST_STATUS, JOIN_TIME_STATUS);
	}

	private void showEnterPopupWindow() {
		if (!isHidden()) {
			if (mEnterPopupWindow == null) {
				mEnterPopupWindow = new DeviceEnterPopupWindow(act);
			}
			mEnterPopupWindow.addCallback(this);
			mEnterPopupWindow.showPopupWindow(mDeviceType);
		}
	}

	// 重试配网
	@Override
	public void onDeviceEnterJoinTry(int type) {
		// Type 1 restarts the whole flow, type 3 repeats only the add-to-store request, and type 2
		// does nothing here.
		switch (type) {
		case 1:// retry net config
			sendEmptyMessage();
			break;
		case 2:// enter store list
			break;
		case 3:// not on line in 120s
			requestDeviceAddToStore();
			break;
		default:
			break;
		}
	}

	// 已查看，退出页面
	@Override
	public void onDeviceEnterJoinExit(int type) {
		((DeviceEnterActivity) act).finish();
	}

	// 取消
	@Override
	public void onDeviceEnterJoinCancel(int type) {
		// The button stays disabled after cancel, even though the countdown was stopped when the
		// popup opened.
		mBtnJoin.setEnabled(false);
	}

	@Override
	public void onDeviceEnterResult() {
		((DeviceEnterActivity) act).setResult(Activity.RESULT_OK);
		((DeviceEnterActivity) act).finish();
	}
}
