/*
 * Plays a sound file through MediaPlayer when the image is tapped, and animates the image and a
 * DeviceEnterWaveView arc while it plays; the next button moves to FRAGMENT_NETJOIN. The Handler
 * runs a chain of steps: ANIM_START leads after 500 ms to ANIM_CHANGE, which starts ANIM_UPDATE
 * polling every 250 ms until updateArc(false) returns true. Then ANIM_STOP, 750 ms later, restores
 * the idle image and releases the player. The image is disabled from the tap until ANIM_STOP or a
 * failed start enables it again.
 */
package com.dramerio.view.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.F;
import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.view.activity.DeviceEnterActivity;
import com.dramerio.view.view.DeviceEnterWaveView;

import java.io.File;

public class DeviceEnterNetWaveFragment extends BaseFragment implements
		View.OnClickListener {
	private ImageView mIvAnimation;
	private TextView mTvWaveInfo;
	private DeviceEnterWaveView mDeWaveView;
	private Button mBtnNext;
	private static final int ANIM_START = 1;
	private static final int ANIM_STOP = 2;
	private static final int ANIM_CHANGE = 3;
	private static final int ANIM_UPDATE = 4;
	private TextView tv_send_sound;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Any queued duplicate of the step being handled is cancelled first, so a step never
			// runs twice from stale copies.
			mHandler.removeMessages(msg.what);
			switch (msg.what) {
			case ANIM_START:
				mIvAnimation.clearAnimation();
				mIvAnimation.setImageResource(R.drawable.anim_wave_send_start);
				tv_send_sound.setVisibility(View.GONE);
				((AnimationDrawable) mIvAnimation.getDrawable()).start();
				mDeWaveView.updateArc(false);
				mHandler.sendEmptyMessageDelayed(ANIM_CHANGE, 500);
				break;
			case ANIM_STOP:
				mIvAnimation.clearAnimation();
				tv_send_sound.setVisibility(View.VISIBLE);
				mIvAnimation.setImageResource(R.drawable.icon_wave_send_1);
				mDeWaveView.updateArc(true);
				mIvAnimation.setEnabled(true);
				// The player is released and the field cleared here, so the next tap builds a new
				// one.
				mMediaPlayer.stop();
				mMediaPlayer.release();
				mMediaPlayer = null;
				break;
			case ANIM_CHANGE:
				mIvAnimation.clearAnimation();
				mIvAnimation.setImageResource(R.drawable.anim_wave_send_update);
				((AnimationDrawable) mIvAnimation.getDrawable()).start();
				mHandler.sendEmptyMessage(ANIM_UPDATE);
				break;
			case ANIM_UPDATE:
				// A true result ends polling by starting the stop animation; otherwise the arc is
				// checked again in 250 ms.
				if (mDeWaveView.updateArc(false)) {
					mIvAnimation.clearAnimation();
					mIvAnimation
							.setImageResource(R.drawable.anim_wave_send_stop);
					((AnimationDrawable) mIvAnimation.getDrawable()).start();
					mHandler.sendEmptyMessageDelayed(ANIM_STOP, 750);
				} else {
					mHandler.sendEmptyMessageDelayed(ANIM_UPDATE, 250);
				}
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Non-null only from a successful start until ANIM_STOP releases it; onClick uses null as the
	 * failure signal.
	 */
	private MediaPlayer mMediaPlayer;

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_device_netwave;
	}

	@Override
	public void initUI(Bundle savedInstanceState) {
		super.initUI(savedInstanceState);
		mIvAnimation = (ImageView) v
				.findViewById(R.id.iv_device_network_animtion);
		mDeWaveView = (DeviceEnterWaveView) v
				.findViewById(R.id.dewv_device_network_rotate);
		mBtnNext = (Button) v.findViewById(R.id.btn_device_network_wave);
		mTvWaveInfo = (TextView) v.findViewById(R.id.tv_device_enter_wave);
		tv_send_sound = (TextView) v.findViewById(R.id.tv_send_sound);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
	}

	@Override
	public void initListener(Bundle savedInstanceState) {
		super.initListener(savedInstanceState);
		mBtnNext.setOnClickListener(this);
		mIvAnimation.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_device_network_wave) {
			((DeviceEnterActivity) act).replaceFragment(DeviceEnterActivity.FRAGMENT_NETJOIN);
		} else if (v.getId() == R.id.iv_device_network_animtion) {
			// Disabled before playback; if playSoundAndSendWaveToDevice left the player null, the
			// start failed, so the image is enabled again and a toast is shown.
			mIvAnimation.setEnabled(false);
			playSoundAndSendWaveToDevice();
			if (mMediaPlayer == null) {
				mIvAnimation.setEnabled(true);
				Toast.makeText(act, R.string.figure_playfail, Toast.LENGTH_SHORT).show();
				return;
			}
			mHandler.sendEmptyMessage(ANIM_START);
			mTvWaveInfo.setText(R.string.device_enter_wave_1);
		}
	}

	private void playSoundAndSendWaveToDevice() {
		try {
			// Any exception from creating the file or preparing the player is caught below, which
			// releases the player and leaves the field null.
			mMediaPlayer = new MediaPlayer();
			File file = F
					.createNewFile(F.getVideoFile(), "sound_wave.wav");
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(file.getAbsolutePath());
			mMediaPlayer.prepare();
			mMediaPlayer.start();
			long duration = mMediaPlayer.getDuration();
			// getDuration returns -1 when no duration is known; the arc view then gets 2000 ms as
			// its sweep length.
			mDeWaveView.setSweepAngle(duration == -1 ? 2000L : duration);
		} catch (Exception e) {
			if (mMediaPlayer != null) {
				mMediaPlayer.release();
				mMediaPlayer = null;
			}
		}
	}

	/**
	 * Puts the arc, text, image and its enabled state back to the idle look, without touching the
	 * handler chain or the player.
	 */
	public void changedWaveView() {
		mDeWaveView.updateArc(true);
		mTvWaveInfo.setText(R.string.device_enter_wave);
		mIvAnimation.setEnabled(true);
		mIvAnimation.setImageResource(R.drawable.icon_wave_send_1);
	}
}
