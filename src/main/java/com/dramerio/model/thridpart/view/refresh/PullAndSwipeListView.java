/*
 * A swipe-menu list that also answers canPullDown and canPullUp, telling an enclosing pull layout
 * when the list is at its top or its bottom. setPulltoRefreshAndLoadmore turns each direction on
 * or off. onTouchEvent updates the flags for each gesture: if a move is more horizontal than
 * vertical, both checks report false, so the gesture can drive the swipe menu instead. An empty
 * list allows pulling both ways, and any exception while reading child views makes the check
 * report false.
 */
package com.dramerio.model.thridpart.view.refresh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

@SuppressLint("ClickableViewAccessibility")
public class PullAndSwipeListView extends SwipeMenuListView implements Pullable {

    private float mDownX, mDownY;
    /**
     * These flags are set on every move event and keep their last value until the next move.
     */
    private boolean mIsSwipeRefresh = true;
    private boolean mIsSwipeLoadmore = true;
    private boolean mIsCanRefresh = true;
    private boolean mIsCanLoadmore = true;

    public PullAndSwipeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PullAndSwipeListView(Context context) {
        this(context, null, 0);
    }

    public PullAndSwipeListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setPulltoRefreshAndLoadmore(boolean refresh, boolean loadmore) {
        mIsCanRefresh = refresh;
        mIsCanLoadmore = loadmore;
    }

    @Override
    public boolean canPullDown() {
        boolean canPull = false;
        if (mIsCanRefresh) {
            if (mIsSwipeRefresh) {
                try {
                    // getChildAt(0) returns null when no child is laid out, and the catch turns
                    // that case into false. The top counts as reached only when the first item's
                    // top edge is not scrolled above the list.
                    if (getCount() == 0) {
                        // 没有item的时候也可以下拉刷新
                        canPull = true;
                    } else if (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= 0) {
                        // 滑到ListView的顶部了
                        canPull = true;
                    } else {
                        canPull = false;
                    }
                } catch (Exception e) {
                    canPull = false;
                }
            }
        }
        return canPull;
    }

    @Override
    public boolean canPullUp() {
        boolean canPull = false;
        if (mIsCanLoadmore) {
            if (mIsSwipeLoadmore) {
                if (getCount() == 0) {
                    // 没有item的时候也可以上拉加载
                    canPull = true;
                } else if (getLastVisiblePosition() == (getCount() - 1)) {
                    // 滑到底部了
                    try {
                        // Children are indexed by visible slot, so the last item's child index is
                        // last visible position minus first. Pulling up is allowed only when that
                        // item's bottom is within the measured height.
                        int bottom = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()).getBottom();
                        if (getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()) != null
                                && bottom <= getMeasuredHeight())
                            canPull = true;
                    } catch (Exception e) {
                        canPull = false;
                    }
                }
            }
        }
        return canPull;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float absMoveY = Math.abs(ev.getY() - mDownY);
                float absMoveX = Math.abs(ev.getX() - mDownX);
                // Equal distances count as horizontal, so they block pulling.
                boolean isSwipe = absMoveY > absMoveX ? true : false;
                mIsSwipeLoadmore = isSwipe;
                mIsSwipeRefresh = isSwipe;
                break;
        }

        return super.onTouchEvent(ev);
    }

}
