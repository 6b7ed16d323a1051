/*
 * Adds one ImageView dot per page to the given layout and keeps exactly one showing the focused
 * drawable, the one for the selected page. The highlight moves only if this object is registered
 * as the pager's page-change listener, which the constructor does not do. The static index holds
 * the last selected page and is shared by every instance.
 */
package com.dramerio.model.event.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dramerio.model.event.R;

/**
 * 图片翻页的圆点指示器：在 layout 中按页数加入圆点，翻页时点亮当前页
 */
public class ViewPagerIndicator implements ViewPager.OnPageChangeListener {

    /**
     * Static, so two indicators alive at the same time overwrite each other's value.
     */
    public static int index;

    private ImageView[] mDots;

    public ViewPagerIndicator(Context context, ViewPager viewPager, LinearLayout layout, int size) {
        // Starts from the pager's current item, so a pager not on page 0 is highlighted correctly.
        index = viewPager.getCurrentItem();
        mDots = new ImageView[size];
        for (int i = 0; i < size; i++) {
            ImageView dot = new ImageView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Raw pixel margins, not dp.
            lp.leftMargin = lp.rightMargin = 5;
            layout.addView(dot, lp);
            mDots[i] = dot;
        }
        select(index);
    }

    private void select(int position) {
        // Repaints every dot; a position outside 0 to size-1 leaves all dots unfocused.
        for (int i = 0; i < mDots.length; i++) {
            mDots[i].setImageResource(i == position ? R.drawable.comm_page_indicator_focused : R.drawable.comm_page_indicator_unfocused);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        index = position;
        select(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
