/*
 * Shows whether a camera channel's picture is mounted upright or upside down and lets the user
 * flip it. On start it reads the device ID and channel from the intent and fetches the mirror
 * state. The result listener stores that state in mEntity and sets the direction label. Tapping
 * the label checks the stored state, picks the opposite mode if the device supports it and sends
 * it. On success it fetches the state again without a second loading overlay, so the label shows
 * what the device reports.
 */
package com.dramerio.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.device.DeviceManager;
import com.dramerio.model.thridpart.http.manager.device.entity.VideoMirrorEntity;
import com.dramerio.model.thridpart.view.ComSlipButton;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

public class AnyanViewSoundActivity extends BaseTitleBarActivity {

	private ImageView mImvSoundAdd;
	private ImageView mImvSoundMinus;
	private ComSlipButton mSlipSoundSwitch;
	private TextView mTxtViewDirection;
	private String mDeviceSN;
	/**
	 * Null until the first status fetch succeeds; the click handler refuses to act while it is
	 * null.
	 */
	private VideoMirrorEntity mEntity;
	private String deviceID;
	private String channelID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_anyan_view_sound);
		initViews();
		mDeviceSN = getIntent().getStringExtra("device_sn");
		deviceID = getIntent().getStringExtra("device_id");
		channelID = getIntent().getStringExtra("channel_id");
		// true shows the overlay; changeStatus passes false because its overlay is already
		// visible.
		requestStatus(true);
	}

	private void requestStatus(boolean isShowLoading) {
		if (isShowLoading) {
			showViewStubLoading();
		}
		NameValueUtils params = new NameValueUtils();
		params.put("device_auto_id", deviceID);
		params.put("channel", channelID);
		// The listener field is declared below, but instance initializers run at construction,
		// before onCreate, so it is set by this point.
		DeviceManager.getInstance().getVideoMirrorReq(params, mVideoMirrorEntityBaseIF);
	}

	@Override
	protected void onChangedTitleBarStyle(TextView txv_title_bar_center, TextView txv_title_bar_left, TextView txv_title_bar_right) {
		super.onChangedTitleBarStyle(txv_title_bar_center, txv_title_bar_left, txv_title_bar_right);
		txv_title_bar_center.setText(R.string.device_settings_anyan_view_sound);
	}

	private void initViews() {
		mTxtViewDirection = (TextView) findViewById(R.id.view_direction);
		mSlipSoundSwitch = (ComSlipButton) findViewById(R.id.slipButton);
		mImvSoundMinus = (ImageView) findViewById(R.id.sound_minus);
		mImvSoundAdd = (ImageView) findViewById(R.id.sound_add);

		mTxtViewDirection.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mEntity == null) {
					Toast.makeText(AnyanViewSoundActivity.this, "摄像机状态获取失败，请稍后重试！", Toast.LENGTH_SHORT).show();
					return;
				}

				// Missing data or an empty mirror value is treated as the camera reporting no flip
				// support.
				if (mEntity.data == null || TextUtils.isEmpty(mEntity.data.mirror)) {
					Toast.makeText(AnyanViewSoundActivity.this, "该摄像机不支持翻转！", Toast.LENGTH_SHORT).show();
					return;
				}
				// Toggle between the "center" (upside down) and "closed" (upright) mirror modes
				if ("center".equals(mEntity.data.mirror)) {
					// The opposite mode is sent only if DeviceManager reports it as supported;
					// otherwise a toast is shown and no request is made.
					if (!DeviceManager.getInstance().isSupport(mEntity.data, "closed")) {
						Toast.makeText(AnyanViewSoundActivity.this, "摄像机不支持正着放", Toast.LENGTH_SHORT).show();
						return;
					}
					changeStatus("closed");
				} else {
					// Any mirror value other than "center" counts as upright and flips to
					// "center".
					if (!DeviceManager.getInstance().isSupport(mEntity.data, "center")) {
						Toast.makeText(AnyanViewSoundActivity.this, "摄像机不支持倒着放", Toast.LENGTH_SHORT).show();
						return;
					}
					changeStatus("center");
				}
			}
		});

	}

	private void changeStatus(final String status) {
		// The overlay stays up through both the set request and the refetch; it is hidden by the
		// status listener or by onFailed.
		showViewStubLoading();
		NameValueUtils params = new NameValueUtils();
		params.put("device_auto_id", deviceID);
		params.put("channel", channelID);
		params.put("mirror", status);
		DeviceManager.getInstance().setVideoMirrorReq(params, new BaseIF<BaseEntity>() {
			@Override
			public void onSuccess(BaseEntity baseEntity) {
				// The overlay from changeStatus is still showing, so the refetch does not show it
				// again.
				requestStatus(false);
			}

			@Override
			public void onFailed(VolleyEntity volleyEntity) {
				hideViewStubLoading();
				Toast.makeText(AnyanViewSoundActivity.this, "设置失败，请稍后重试！", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Shared by every status fetch, the first one and each refetch after a change.
	 */
	BaseIF<VideoMirrorEntity> mVideoMirrorEntityBaseIF = new BaseIF<VideoMirrorEntity>() {

		@Override
		public void onSuccess(VideoMirrorEntity videoMirrorEntity) {
			// Stored even when data is null, so a later tap reports that flipping is not
			// supported.
			mEntity = videoMirrorEntity;
			hideViewStubLoading();
			// A value of "center" shows the down label; "closed", any other value or null data
			// shows the up label.
			if (videoMirrorEntity.data != null && "center".equals(videoMirrorEntity.data.mirror)) {
				mTxtViewDirection.setText(R.string.view_sound_view_direction_down);
			} else {
				mTxtViewDirection.setText(R.string.view_sound_view_direction_up);
			}
		}

		@Override
		public void onFailed(VolleyEntity volleyEntity) {
			// mEntity keeps its previous value; after a failed first fetch it stays null and taps
			// show the fetch-failure toast.
			hideViewStubLoading();
			Toast.makeText(AnyanViewSoundActivity.this, "摄像机状态获取失败，请稍后重试！", Toast.LENGTH_SHORT).show();
		}
	};
}
