/*
 * Serves a fixed list of Views as pages, optionally repeated so the pager can keep swiping in one
 * direction. Each pager position maps to a view by position modulo the list size. The latest
 * primary position is kept for getPosition.
 */
package com.dramerio.model.thridpart.view.viewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 以一组View为页的适配器；mLooper为true且多于一页时可循环翻页
 */
public class CustomViewPagerAdapter extends PagerAdapter {

    /** 循环时的总页数为实际页数的倍数 */
    private static final int LOOP_TIMES = 1000;

    private List<View> mViews;
    private CustomViewPager mViewPager;
    /**
     * Read by getCount, so after changing it the pager needs notifyDataSetChanged to see the new
     * count.
     */
    public boolean mLooper = false;
    private int mPosition = 0;

    public CustomViewPagerAdapter(List<View> views) {
        this(views, null);
    }

    public CustomViewPagerAdapter(List<View> views, CustomViewPager viewPager) {
        mViews = views;
        mViewPager = viewPager;
    }

    public CustomViewPager getCustomViewPager() {
        return mViewPager;
    }

    /**
     * @return 当前显示的页（ViewPager中的位置）
     */
    public int getPosition() {
        return mPosition;
    }

    @Override
    public int getCount() {
        // For example, 3 looping views give 3000 positions. With one view or looping off it is the
        // plain size, and an empty list gives 0.
        return mLooper && mViews.size() > 1 ? mViews.size() * LOOP_TIMES : mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With 3 views, position 1234 shows view 1; one View object serves every position with the
        // same remainder.
        View view = mViews.get(position % mViews.size());
        // A View can have only one parent, so it is detached from any old one before being added
        // again.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 循环时同一View可能对应多个位置，由instantiateItem负责移动，此处不移除
        if (!mLooper || mViews.size() <= 1) {
            container.removeView((View) object);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // A pager position, so with looping it can exceed the list size.
        mPosition = position;
    }
}
