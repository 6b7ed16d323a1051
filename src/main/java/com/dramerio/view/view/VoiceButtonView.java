/*
 * A press-and-hold voice button. A touch down calls the listener's start, starts a countdown and
 * shows a rotating image. Lifting the finger reports send or cancel, depending on a flag that the
 * countdown's ticks keep. Moving the finger more than 150 units from the start point cancels
 * early. When the countdown finishes it sends by itself and marks the press handled, so the
 * release that follows reports nothing. The touch handler and the countdown callbacks share
 * pressedLongEnough, handled and cd.
 */
package com.dramerio.view.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dramerio.library.view.R;
import com.dramerio.view.utils.CountDown;

public class VoiceButtonView extends LinearLayout{
	
	private ImageView rotation;
	private RotateAnimation gearAnim;
	
	private float mTouchX;
	private float mTouchY;
	
	private OnTouchVoiceListener mOnTouchVoiceListener;
	
	/**
	 * Length passed to the countdown in dealTime on every touch down, so setTime must be called
	 * before the first press.
	 */
	private int time;
	private boolean pressedLongEnough;
	// Set once the current press has been sent or cancelled.
	private boolean handled;
	//显示倒计时
	private final int tickTimes = 27;
	/**
	 * Replaced on each touch down, and cancelled on release, on a far move and before a new one is
	 * made.
	 */
	CountDown cd;

	public VoiceButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	
	public VoiceButtonView(Context context) {
		this(context, null);
	}
	
	public void setListener(OnTouchVoiceListener mOnTouchVoiceListener) {
		this.mOnTouchVoiceListener = mOnTouchVoiceListener;
	}
	
	public void setTime(int time){
		this.time = time;
	}
	
	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_voicebutton, this);
		rotation = (ImageView)findViewById(R.id.rotation);
		gearAnim = (RotateAnimation)AnimationUtils.loadAnimation(getContext(),R.anim.anim_rotate);
	}

	private void startRotate() {
		rotation.setVisibility(VISIBLE);
		rotation.startAnimation(gearAnim);
	}

	private void stopRotate() {
		rotation.clearAnimation();
		rotation.setVisibility(GONE);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float eventX = event.getX();
		float eventY = event.getY();
		
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (mOnTouchVoiceListener != null) {
				mOnTouchVoiceListener.start();
			}
			// Reset before the countdown starts so that a flag left by the previous press cannot
			// block this press's send or cancel.
			handled = false;
			//开始音频倒计时
			dealTime();
			// Start point that the move branch measures drift against.
			mTouchX = eventX;
			mTouchY = eventY;
			startRotate();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			cd.cancel();
			// Releasing sends only if the last tick set pressedLongEnough; otherwise it cancels. A press
			// already sent or cancelled reports nothing more.
			if (!handled && mOnTouchVoiceListener != null) {
				if (pressedLongEnough) {
					mOnTouchVoiceListener.onSend();
				} else {
					mOnTouchVoiceListener.onCancle();
				}
			}
			stopRotate();
		} else {
			// Any other action, such as a move, cancels once when the finger is more than 150
			// units from where it went down. From (0,0) to (90,120) the distance is exactly 150,
			// which is not over, so nothing happens; from (0,0) to (100,120) it is about 156,
			// which cancels.
			if (!handled && countDis(mTouchX, mTouchY, eventX, eventY) > 150) {
				handled = true;
				cd.cancel();
				if (mOnTouchVoiceListener != null) {
					mOnTouchVoiceListener.onCancle();
				}
				stopRotate();
			}
		}
		// Returning true for every action keeps the rest of this gesture's events coming to this
		// view.
		return true;
	}

	/**
	 * 处理时间. 显示倒计时
	 */
	private void dealTime() {
		
		if (cd != null) {
			cd.cancel();
		}

		// Counts down from time in steps of 1000. A tick value no more than tickTimes sets
		// pressedLongEnough, and a larger one clears it.
		cd = new CountDown(time, 1000,
				new CountDown.CountDownCallBack() {
					@Override
					public void onTick(long millisUntilFinished) {
						//显示倒计时
						if (millisUntilFinished <= tickTimes) {
							pressedLongEnough = true;
						} else {
							pressedLongEnough = false;

						}
					}

					@Override
					public void onFinish() {
						// The finish sends by itself and sets handled, so the release that follows
						// skips its own send or cancel.
						pressedLongEnough = false;
						handled = true;
						if (mOnTouchVoiceListener != null) {
							mOnTouchVoiceListener.onSend();
						}
						
					}
				});
		cd.start();
	}
	
	private float countDis(float x1, float y1, float x2, float y2) {
		// Euclidean distance between the two points. Taking abs before squaring does not change
		// the result.
		float ret = (float)Math.sqrt(Math.pow(Math.abs(x2-x1), 2) + Math.pow(Math.abs(y2-y1), 2));
		
		return ret;
	}
	
	public interface OnTouchVoiceListener {
		public void start();
		public void onSend();
		public void onCancle();
	}
	
}
