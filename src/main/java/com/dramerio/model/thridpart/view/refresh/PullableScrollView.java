/*
 * A ScrollView that answers the Pullable checks from its vertical scroll offset and passes every
 * scroll change to an optional listener. Pull-down needs the offset at zero. Pull-up needs the
 * offset to reach the first child's height minus the view's own height.
 */
package com.dramerio.model.thridpart.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 放在PullToRefreshLayout里的ScrollView：滚到顶可下拉刷新，滚到底可上拉加载
 */
public class PullableScrollView extends ScrollView implements Pullable {

    private boolean mCanPullDown = true;
    private boolean mCanPullUp = true;
    private ScrollViewListener mScrollViewListener;

    public PullableScrollView(Context context) {
        super(context);
    }

    public PullableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCanPullToRefresh(boolean canPullDown, boolean canPullUp) {
        mCanPullDown = canPullDown;
        mCanPullUp = canPullUp;
    }

    /**
     * 只设置能否下拉刷新
     */
    public void setCanPullToRefresh(boolean canPullDown) {
        // Leaves the pull-up flag unchanged.
        mCanPullDown = canPullDown;
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        mScrollViewListener = listener;
    }

    @Override
    public boolean canPullDown() {
        return mCanPullDown && getScrollY() == 0;
    }

    @Override
    public boolean canPullUp() {
        // With no child there is nothing to scroll, so pulling up is allowed. Example: a child
        // 1500 px tall in a view 600 px tall allows pull-up at scrollY 900 or more.
        return mCanPullUp && (getChildCount() == 0
                || getScrollY() >= getChildAt(0).getHeight() - getMeasuredHeight());
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // The listener is told after the superclass has handled the change, and it gets the same
        // new and old offsets.
        if (mScrollViewListener != null) {
            mScrollViewListener.onScrollChanged(x, y, oldx, oldy);
        }
    }

    public interface ScrollViewListener {
        void onScrollChanged(int x, int y, int oldx, int oldy);
    }
}
