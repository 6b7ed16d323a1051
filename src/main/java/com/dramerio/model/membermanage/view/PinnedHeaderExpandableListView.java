/*
 * Connects the pinned-header expandable list to the pull-to-refresh Pullable contract. Each of
 * canPullDown and canPullUp combines a switch set by the caller with whether the list sits at its
 * top or bottom edge. An empty list allows both pulls whenever the switches permit them.
 */
package com.dramerio.model.membermanage.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dramerio.model.thridpart.view.refresh.Pullable;

/**
 * 分组固定标题的列表（即 evaluation 的 PinnedHeaderExpandableListView），放在 PullToRefreshLayout 里可下拉刷新、上拉加载
 */
public class PinnedHeaderExpandableListView extends com.dramerio.evaluation.view.PinnedHeaderExpandableListView implements Pullable {
    /**
     * Both switches start true, so both pulls work until setCanPullUpAndDown turns one off.
     */
    private boolean mCanPullDown = true;
    private boolean mCanPullUp = true;

    public PinnedHeaderExpandableListView(Context context) {
        super(context);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param headerClickable 固定的分组标题是画上去的，点它落到下面那一行；这里只设监听
     */
    public void setOnGroupClickListener(OnGroupClickListener listener, boolean headerClickable) {
        super.setOnGroupClickListener(listener);
    }

    public void setCanPullUpAndDown(boolean canPullDown, boolean canPullUp) {
        mCanPullDown = canPullDown;
        mCanPullUp = canPullUp;
    }

    @Override
    public boolean canPullDown() {
        // A pull-down needs the first item on screen with its top not scrolled above the list (top
        // >= 0). A first row that is partly scrolled off returns false.
        return mCanPullDown && (getCount() == 0 || getFirstVisiblePosition() == 0 && getChildAt(0) != null && getChildAt(0).getTop() >= 0);
    }

    @Override
    public boolean canPullUp() {
        if (!mCanPullUp) {
            return false;
        }
        if (getCount() == 0) {
            return true;
        }
        // Child views are indexed from 0 among the visible rows. With positions 5 to 12 on screen,
        // the last child is getChildAt(12 - 5) = getChildAt(7).
        android.view.View last = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
        // A pull-up is allowed only when the adapter's final item is visible and its bottom fits
        // within the measured height.
        return getLastVisiblePosition() == getCount() - 1 && last != null && last.getBottom() <= getMeasuredHeight();
    }
}
