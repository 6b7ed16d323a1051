/*
 * Plays a frame animation on the setup screen and enables its button only after one full pass of
 * the frames, then moves to FRAGMENT_NETWAVE when the button is pressed. The Handler's single
 * message acts as that timer, and initAnimation restarts the animation and the timer together.
 */
package com.dramerio.view.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.view.activity.DeviceEnterActivity;

public class DeviceEnterNetNearFragment extends BaseFragment implements
		View.OnClickListener {
	private ImageView img_device_near;
	private AnimationDrawable animationDrawable;
	private Button mButtonNear;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		// initAnimation drops an earlier timer before queuing its own, so only the latest pass
		// enables the button.
		@Override
		public void handleMessage(Message msg) {
			mButtonNear.setEnabled(true);
		}

	};

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_device_netnear;
	}

	@Override
	public void initUI(Bundle savedInstanceState) {
		super.initUI(savedInstanceState);
		mButtonNear = (Button) v.findViewById(R.id.btn_device_network_near);
		img_device_near = (ImageView) v.findViewById(R.id.img_device_near);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopAnimation();
	}

	/**
	 * The field is cleared so the next initAnimation starts from the drawable it loads again.
	 */
	private void stopAnimation() {
		if (animationDrawable != null) {
			if (animationDrawable.isRunning()) {
				animationDrawable.stop();
			}
			animationDrawable = null;
		}
	}

	private void initAnimation() {
		stopAnimation();
		img_device_near.setImageResource(R.drawable.bg_device_near_loading);
		animationDrawable = (AnimationDrawable) img_device_near.getDrawable();
		animationDrawable.start();

		// Sums every frame's duration to time one pass; for example, 8 frames of 150 ms give 1 200
		// ms before the button is enabled.
		int duration = 0;
		for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
			duration += animationDrawable.getDuration(i);
		}
		// Drops a timer from an earlier pass so that only this pass's timer stays queued.
		mHandler.removeMessages(0);
		mHandler.sendEmptyMessageDelayed(0, duration);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		initAnimation();
	}

	@Override
	public void initListener(Bundle savedInstanceState) {
		super.initListener(savedInstanceState);
		mButtonNear.setOnClickListener(this);
	}

	/**
	 * The given state holds only until the restarted animation's timer fires, which enables the
	 * button again.
	 */
	public void setButtonEnabled(boolean enabled) {
		mButtonNear.setEnabled(enabled);
		initAnimation();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_device_network_near) {
			((DeviceEnterActivity) act).replaceFragment(DeviceEnterActivity.FRAGMENT_NETWAVE);
		}
	}
}
