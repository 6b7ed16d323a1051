/*
 * Scroller that replaces a ViewPager's internal scroller so page changes run for a fixed duration.
 * Once initViewPagerScroll installs it by reflection, both startScroll overloads ignore any
 * requested time and use mScrollDuration, which is 250 ms unless setScrollDuration changes it.
 */
package com.dramerio.view.activity;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 可设置切页时长的 Scroller：替换 ViewPager 内部的 mScroller
 */
public class ViewPagerScroller extends Scroller {
    private int mScrollDuration = 250;

    public ViewPagerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    /**
     * Takes effect on the next scroll; no check is made, so 0 or a negative value is passed
     * straight through.
     */
    public void setScrollDuration(int duration) {
        mScrollDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration computed by the pager is discarded.
        super.startScroll(startX, startY, dx, dy, mScrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mScrollDuration);
    }

    public void initViewPagerScroll(ViewPager viewPager) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            // Reflection on the private mScroller field. If the field is missing or not
            // accessible, the exception is printed and the pager keeps its own scroller.
            field.set(viewPager, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
