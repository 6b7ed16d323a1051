/*
 * A RecyclerView that answers the Pullable checks with canScrollVertically. It can be pulled down
 * once it cannot scroll further up (direction -1), and pulled up once it cannot scroll further
 * down (direction 1). Each check is gated by a flag that starts true.
 */
package com.dramerio.model.thridpart.view.refresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 放在PullToRefreshLayout里的RecyclerView
 */
public class PullableRecycleView extends RecyclerView implements Pullable {

    private boolean mCanPullDown = true;
    private boolean mCanPullUp = true;

    public PullableRecycleView(Context context) {
        super(context);
    }

    public PullableRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCanPullUpAndDown(boolean canPullDown, boolean canPullUp) {
        mCanPullDown = canPullDown;
        mCanPullUp = canPullUp;
    }

    @Override
    public boolean canPullDown() {
        return mCanPullDown && !canScrollVertically(-1);
    }

    @Override
    public boolean canPullUp() {
        return mCanPullUp && !canScrollVertically(1);
    }
}
