/*
 * Keeps a row of TextView tabs, one per page of the attached ViewPager, inside a horizontal
 * scroller, and paints an underline that slides between tabs as the pager moves. setViewPager
 * registers the inner PageListener and builds the tabs. That listener moves the underline, scrolls
 * the strip to keep the current tab centred and forwards each event to an optional delegate. Tabs
 * exist only after setViewPager, and notifyDataSetChanged must be called again when the pager's
 * pages change.
 */
package com.dramerio.model.thridpart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager的标签条：每页一个标题，点击切页，选中页下方画指示线
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Child index in this container equals the page index.
     */
    private LinearLayout mTabsContainer;
    private ViewPager mPager;
    private ViewPager.OnPageChangeListener mDelegatePageListener;
    private boolean mShouldExpand = false;
    private int mCurrentPosition = 0;
    /**
     * Fraction (0..1) of the way from mCurrentPosition toward the next page.
     */
    private float mCurrentPositionOffset = 0f;
    private final Paint mRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mIndicatorColor = Color.rgb(0xff, 0x8f, 0x2e);
    /**
     * 2 dp converted to pixels.
     */
    private int mIndicatorHeight;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Makes the tab container at least as wide as the strip, so tabs with weight can share the
        // full width.
        setFillViewport(true);
        // Scroll containers skip onDraw by default; the underline needs it.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        mTabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mTabsContainer);
        mIndicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        // Pager events reach mDelegatePageListener only through this PageListener.
        pager.addOnPageChangeListener(new PageListener());
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mDelegatePageListener = listener;
    }

    public void setShouldExpand(boolean shouldExpand) {
        mShouldExpand = shouldExpand;
        notifyDataSetChanged();
    }

    /**
     * 按ViewPager适配器的页标题重建标签
     */
    public void notifyDataSetChanged() {
        mTabsContainer.removeAllViews();
        if (mPager == null || mPager.getAdapter() == null) {
            return;
        }
        int count = mPager.getAdapter().getCount();
        // 12 dp of horizontal padding on each tab.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            CharSequence title = mPager.getAdapter().getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(pad, 0, pad, 0);
            // Final copy of the loop index for use in the click handler.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(position);
                }
            });
            // Expanded tabs use zero width with weight 1, so they split the strip equally;
            // otherwise each tab is as wide as its text.
            LinearLayout.LayoutParams lp = mShouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            mTabsContainer.addView(tab, lp);
        }
        // Syncs the underline with the pager before any scroll callback arrives.
        mCurrentPosition = mPager.getCurrentItem();
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            View tab = mTabsContainer.getChildAt(i);
            // Uses the pager's current item rather than mCurrentPosition, which follows the scroll
            // and can trail the selected page.
            tab.setSelected(i == mPager.getCurrentItem());
            if (tab instanceof TextView) {
                ((TextView) tab).setTextColor(i == mPager.getCurrentItem() ? mIndicatorColor : Color.rgb(0x66, 0x66, 0x66));
            }
        }
    }

    private void scrollToChild(int position, int offset) {
        View tab = mTabsContainer.getChildAt(position);
        if (tab != null) {
            // Centres the tab: a 400 px strip and a 100 px tab at left 500 with offset 0 give
            // scrollX 350, so the tab sits at 150–250 on screen. HorizontalScrollView clamps the
            // value to its scroll range.
            scrollTo(tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View currentTab = mTabsContainer.getChildAt(mCurrentPosition);
        if (currentTab == null) {
            return;
        }
        float left = currentTab.getLeft();
        float right = currentTab.getRight();
        View nextTab = mTabsContainer.getChildAt(mCurrentPosition + 1);
        if (mCurrentPositionOffset > 0f && nextTab != null) {
            // Linear blend toward the next tab: with offset 0.25, moving from a tab at 0–100 to
            // one at 100–220 gives left 25 and right 130.
            left = mCurrentPositionOffset * nextTab.getLeft() + (1f - mCurrentPositionOffset) * left;
            right = mCurrentPositionOffset * nextTab.getRight() + (1f - mCurrentPositionOffset) * right;
        }
        mRectPaint.setColor(mIndicatorColor);
        // A strip mIndicatorHeight tall along the bottom edge.
        canvas.drawRect(left, getHeight() - mIndicatorHeight, right, getHeight(), mRectPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the page at the left of the visible area; positionOffset measures
            // progress toward position + 1.
            mCurrentPosition = position;
            mCurrentPositionOffset = positionOffset;
            View tab = mTabsContainer.getChildAt(position);
            if (tab != null) {
                // Scaling the offset by the current tab's width makes the strip follow the swipe
                // smoothly.
                scrollToChild(position, (int) (positionOffset * tab.getWidth()));
            }
            invalidate();
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Recolours the tabs when a new page becomes current.
            updateTabStyles();
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // When scrolling stops, the strip snaps to centre the selected tab with no offset.
                scrollToChild(mPager.getCurrentItem(), 0);
            }
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }
}
