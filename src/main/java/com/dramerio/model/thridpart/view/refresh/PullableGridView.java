/*
 * A GridView that answers the Pullable checks from its scroll position. Each check is gated by a
 * flag set through setCanPullUpAndDown, and both flags start true.
 */
package com.dramerio.model.thridpart.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在PullToRefreshLayout里的GridView
 */
public class PullableGridView extends GridView implements Pullable {

    private boolean mCanPullDown = true;
    private boolean mCanPullUp = true;

    public PullableGridView(Context context) {
        super(context);
    }

    public PullableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCanPullUpAndDown(boolean canPullDown, boolean canPullUp) {
        mCanPullDown = canPullDown;
        mCanPullUp = canPullUp;
    }

    @Override
    public boolean canPullDown() {
        if (!mCanPullDown) {
            return false;
        }
        if (getCount() == 0) {
            // 没有item的时候也可以下拉刷新
            return true;
        }
        // Allows pulling only when the first item is shown and its top edge has not scrolled above
        // the grid's top, that is, getTop is 0 or more.
        return getFirstVisiblePosition() == 0 && getChildAt(0) != null && getChildAt(0).getTop() >= 0;
    }

    @Override
    public boolean canPullUp() {
        if (!mCanPullUp) {
            return false;
        }
        // An empty grid also allows pulling up.
        if (getCount() == 0) {
            return true;
        }
        if (getLastVisiblePosition() == getCount() - 1) {
            // The child index is the last visible position minus the first visible position; for
            // example, positions 10 to 19 visible gives child 9. Pulling up is allowed once that
            // child's bottom fits inside the measured height.
            android.view.View last = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
            return last != null && last.getBottom() <= getMeasuredHeight();
        }
        return false;
    }
}
