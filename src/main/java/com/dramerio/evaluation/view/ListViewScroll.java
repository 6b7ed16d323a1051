/*
 * List view that lets a listener claim vertical drags and flings before the list scrolls. During a
 * drag it reports each step's raw-Y change, and a false answer from the listener consumes the move
 * so the list does not get it. When the finger lifts, a Scroller fling starts from the touch
 * velocity, and computeScroll reports the fling's steps to the same listener. The list's own
 * scroll position is left to the base class.
 */
package com.dramerio.evaluation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.ListView;
import android.widget.Scroller;

import com.frame.lib.log.L;

public class ListViewScroll extends ListView {

    Scroller mScroller;

    /**
     * Raw Y of the previous touch event, in screen coordinates, so the list's own scrolling does
     * not shift it.
     */
    private float moveY;
    private boolean isTouch;
    private VelocityTracker mVelocityTracker;
    private int mFlingMoveY;
    private ExpandableListViewScroll.IListViewScrollLis scrollLis;

    public ListViewScroll(Context context) {
        super(context);
        initView(context);
    }

    public ListViewScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ListViewScroll(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        if (mScroller == null) {
            mScroller = new Scroller(context);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        addVelocityTracker(ev);
        L.i("andy", "onTouchEvent: " + ev.getAction() + " , " + ev.getRawY()
                + " ,moveY=" + moveY);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Finger moving up: moveY 500 to 480 passes dis 20 to onToTopScroll. Finger moving
                // down passes a negative value, only while the first item is visible: 500 to 530
                // gives -30.
                float temY = ev.getRawY();
                if (moveY > temY) {
                    // 滑动到顶点
                    if (null != scrollLis && !scrollLis.onToTopScroll((int) (moveY - temY))) {
                        // moveY is updated before consuming so the next step measures from here,
                        // not from the last point the list handled.
                        moveY = temY;
                        return true;
                    }
                } else if (moveY < temY) {
                    // 滑动到底部
                    if (null != scrollLis) {
                        if (isTop()) {
                            if (!scrollLis.onToDownScroll((int) (moveY - temY))) {
                                moveY = temY;
                                return true;
                            }
                        }
                    }
                }
                moveY = temY;
                break;
            case MotionEvent.ACTION_DOWN:
                moveY = ev.getRawY();
                isTouch = true;
                break;
            case MotionEvent.ACTION_UP:
                // Velocity is in pixels per second and is negated, so an upward flick (negative Y
                // velocity) flings toward larger Y; the fling is bounded to -1000..1000 on each
                // axis.
                int speedY = getYScrollVelocity();
                mFlingMoveY = getScrollY();
                isTouch = false;
                if (!mScroller.isFinished()) {
                    mScroller.forceFinished(true);
                }
                mScroller.fling(getScrollX(), getScrollY(), 0, -speedY, -1000, 1000, -1000, 1000);
                recycleVelocityTracker();
                invalidate();
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // Runs only after the finger lifts. Each frame compares the scroller's Y with the previous
        // one and reports the difference, positive to onToTopScroll and negative to
        // onToDownScroll. It then invalidates to get another frame until the fling ends; a
        // starting scroll of 0 skips the first report.
        if (!isTouch) {
            if (mScroller.computeScrollOffset()) {
                if (mFlingMoveY != 0) {
                    if (mScroller.getCurrY() > mFlingMoveY) {
                        // 滑动到顶点
                        if (null != scrollLis) {
                            if (!scrollLis.onToTopScroll((int) (mScroller.getCurrY() - mFlingMoveY))) {

                            }
                        }
                    } else if (mScroller.getCurrY() < mFlingMoveY) {
                        // 滑动到底部
                        if (null != scrollLis) {
                            if (!scrollLis.onToDownScroll((int) (mScroller.getCurrY() - mFlingMoveY))) {

                            }
                        }
                    }

                }
                mFlingMoveY = mScroller.getCurrY();
                invalidate();
            }
        }
    }

    /**
     * Every event is fed in before the switch, so the tracker exists when getYScrollVelocity runs
     * on ACTION_UP; it is released right after.
     */
    private void addVelocityTracker(MotionEvent event) {

        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    private void recycleVelocityTracker() {

        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private int getXScrollVelocity() {

        mVelocityTracker.computeCurrentVelocity(1000);

        return (int) mVelocityTracker.getXVelocity();
    }

    private int getYScrollVelocity() {

        mVelocityTracker.computeCurrentVelocity(1000);

        return (int) mVelocityTracker.getYVelocity();
    }

    /**
     * True when item 0 is at least partly shown, not only when the list sits exactly at its top
     * edge.
     */
    public boolean isTop() {
        return getFirstVisiblePosition() == 0;
    }

    public void setScrollLis(ExpandableListViewScroll.IListViewScrollLis scrollLis) {
        this.scrollLis = scrollLis;
    }

    public interface IListViewScrollLis {
        boolean onToTopScroll(int dis);

        boolean onToDownScroll(int dis);
    }
}
