/*
 * ViewPager whose scrolling can be frozen: after changedMoveStatus(false), scrollTo calls are
 * dropped, so the page position stays where it is.
 */
package com.dramerio.model.thridpart.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class ComViewPager extends ViewPager {
	private boolean mIsMove = true;

	public ComViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void changedMoveStatus(boolean isMove) {
		mIsMove = isMove;
	}
	
	@Override
	public void scrollTo(int x, int y) {
		if (mIsMove) {
			super.scrollTo(x, y);
		}
	}
}
