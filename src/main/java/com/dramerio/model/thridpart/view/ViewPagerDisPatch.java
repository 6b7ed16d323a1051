/*
 * A ViewPager whose paging is gated by a canScroll flag that starts false. While the flag is
 * false, the pager never intercepts touches from its children and ignores scrollTo, so pages stay
 * put. Child views such as ZoomCacheImageView flip the flag through setCanScroll.
 */
package com.dramerio.model.thridpart.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.frame.lib.log.L;

public class ViewPagerDisPatch extends ViewPager{

	private boolean canScroll=false;
	public ViewPagerDisPatch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning the flag lets children keep every touch while it is false.
		return canScroll;
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean results =false;
		try{
			// An IllegalArgumentException thrown by ViewPager's touch handling is logged, and the
			// event is reported as not handled.
			results=super.onTouchEvent(ev);
		}catch(IllegalArgumentException ex){
			ex.printStackTrace();
		}
		return results;
	}
	
	@Override
	public void scrollTo(int x, int y) {
		L.i("andy", "scrollTox,y: "+x+" , "+y);
		if(canScroll){
			super.scrollTo(x, y);
		}
	}
	
	public boolean isCanScroll() {
		return canScroll;
	}
	
	public void setCanScroll(boolean canScroll) {
		this.canScroll = canScroll;
	}
	
}
