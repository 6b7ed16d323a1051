/*
 * Auto-advances pages on a Handler timer. Each tick swaps ViewPager's private mScroller for a
 * FixedSpeedScroller through reflection, moves one page past oldCurrentItem with a smooth scroll,
 * and reposts itself after 3000 ms while isStart holds. The start and stop methods set isStart and
 * add or remove the pending post, and touch events drive them so that dragging pauses the timer.
 * The adapter must be a CustomViewPagerAdapter, which also supplies the current position and the
 * pager the scroller is installed on.
 */
package com.dramerio.model.thridpart.view.viewpager;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;

import com.frame.lib.log.L;

import java.lang.reflect.Field;

public class CustomViewPager extends ViewPager {

	private CustomViewPagerAdapter mAdapter;
	public int oldCurrentItem;
	private int currentItem;
	private int SCROLLER_DELAY = 3000;
	private boolean isStart = false;

	private Handler mHandler = new Handler();
	private Runnable mImageTimerTask = new Runnable() {
		@Override
		public void run() {
			try {
				// If the reflection fails, the exception is printed and the page still advances
				// with the existing scroller.
				Field field = ViewPager.class.getDeclaredField("mScroller");
				field.setAccessible(true);
				FixedSpeedScroller scroller = new FixedSpeedScroller(
						getContext(), new AccelerateInterpolator());
				field.set(getCustomViewPager(), scroller);
				// Each timed page change takes 500 ms and accelerates.
				scroller.setmDuration(500);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// oldCurrentItem holds the last requested page, so after setCurrentItem(3, true) the
			// next tick goes to 4.
			setCurrentItem(++oldCurrentItem, true);

			if (isStart) {
				mHandler.postDelayed(mImageTimerTask, SCROLLER_DELAY);
			}
		}
	};

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		// Any other PagerAdapter type fails this cast.
		mAdapter = (CustomViewPagerAdapter) adapter;
		super.setAdapter(mAdapter);
	}

	public void setLoop(boolean state) {
		if (mAdapter != null) {
			mAdapter.mLooper = state;
		}
	}

	@Override
	public int getCurrentItem() {
		// Reads the position from the adapter, so it needs setAdapter to have been called first.
		return mAdapter.getPosition();
	}

	public CustomViewPager getCustomViewPager() {
		return mAdapter.getCustomViewPager();
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		this.oldCurrentItem = item;
		super.setCurrentItem(item, smoothScroll);
	}

	/**
	 * 停止自动滚动
	 */
	public void stopImageTimerTask() {
		isStart = false;
		mHandler.removeCallbacks(mImageTimerTask);
	}

	/**
	 * 开始自动滚动
	 */
	public void startImageTimerTask() {
		// The guard keeps a second post from queuing, so repeated calls still leave one timer
		// running.
		if (!isStart) {
			isStart = true;
			mHandler.postDelayed(mImageTimerTask, SCROLLER_DELAY);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A finger down pauses auto-scrolling. Lifting it, or a cancelled gesture, restarts the timer with a full delay.
		if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			startImageTimerTask();
		} else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			stopImageTimerTask();
		}
		return super.dispatchTouchEvent(ev);
	}

	private GestureDetector mGestureDetector=new GestureDetector(new YScrollDetector());
    
	 class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
	        @Override
	        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
	            // Claims scrolls that are at least as horizontal as vertical, such as dx 10 with
	            // dy 4, and leaves mostly vertical ones.
	            if (Math.abs(distanceX) >= Math.abs(distanceY)) {
	                L.i("fanlin123", "onScroll...");
	               return true;
	            }
	            return false;
	        }
	    }
}
