/*
 * Lays out one child per adapter item in a single row, shifted left by mScrollX, and lets the user
 * drag or fling horizontally. resetViews creates every item view at once whenever the adapter is
 * set or reports a change. Touch goes to a GestureDetector: onScroll moves mScrollX directly,
 * onFling starts the Scroller that computeScroll polls each frame, and a confirmed tap is matched
 * against child bounds. Each scroll change clamps mScrollX and requests a layout; onLayout then
 * recomputes mMaxScrollX from the children's widths and places them.
 */
package com.dramerio.model.thridpart.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 横向排列的列表：按适配器的项从左到右排开，手指左右拖动或快速滑动，点击项回调OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * Pixels the content is shifted left; kept within [0, mMaxScrollX].
     */
    private int mScrollX = 0;
    /**
     * Set in onLayout; it is 0 before the first layout, so scrolling clamps to 0 until then.
     */
    private int mMaxScrollX = 0;
    private final Scroller mScroller;
    private final GestureDetector mGesture;

    /**
     * Any adapter change rebuilds all children from scratch.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            resetViews();
        }

        @Override
        public void onInvalidated() {
            resetViews();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A finger touching down stops a running fling.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous x minus the current x, so dragging left raises
                // mScrollX and the content follows the finger.
                scrollToX(mScrollX + (int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated because mScrollX grows in the direction opposite to the
                // finger; the fling is bounded to [0, mMaxScrollX].
                mScroller.fling(mScrollX, 0, (int) -velocityX, 0, 0, mMaxScrollX, 0, 0);
                // Schedules a frame so computeScroll starts stepping the fling.
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()
                            && e.getY() >= child.getTop() && e.getY() < child.getBottom()) {
                        // The child index serves as the adapter position because resetViews adds
                        // children in adapter order.
                        performItemClick(child, i, mAdapter.getItemId(i));
                        break;
                    }
                }
                return true;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            // Detaching from the old adapter stops its changes from rebuilding this view.
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        // A new adapter starts scrolled to the beginning.
        mScrollX = 0;
        resetViews();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    private void resetViews() {
        removeAllViewsInLayout();
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                // convertView is null, so every item gets a newly created view; views are not
                // reused.
                View child = mAdapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    // Items without params get wrap-content width and match-parent height.
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                // Adding in layout skips a layout request per child; the single requestLayout
                // after the loop covers them all.
                addViewInLayout(child, -1, params, true);
            }
        }
        requestLayout();
        invalidate();
    }

    private void scrollToX(int x) {
        mScrollX = Math.max(0, Math.min(x, mMaxScrollX));
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childHeight = 0;
        // The parent's height becomes an AT_MOST limit for children, unless it is UNSPECIFIED, so
        // items may be shorter than the row.
        int heightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? heightMeasureSpec
                : MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // Only a positive fixed width is exact. WRAP_CONTENT and MATCH_PARENT are negative
            // constants and both measure unbounded, so items size to their content.
            int widthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(widthSpec, heightSpec);
            childHeight = Math.max(childHeight, child.getMeasuredHeight());
        }
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : childHeight;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int total = 0;
        for (int i = 0; i < getChildCount(); i++) {
            total += getChildAt(i).getMeasuredWidth();
        }
        // Example: three children of 120 px in a 300 px view make 360 px of content, so the
        // maximum scroll is 60.
        mMaxScrollX = Math.max(0, total - (right - left));
        // Re-clamps when the content has shrunk, for example after the adapter changes.
        mScrollX = Math.min(mScrollX, mMaxScrollX);
        int x = -mScrollX;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children are top-aligned and placed side by side starting at -mScrollX.
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the fling ends, which stops this per-frame loop.
        if (mScroller.computeScrollOffset()) {
            scrollToX(mScroller.getCurrX());
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 先交给手势判断，横向拖动时拦截
        mGesture.onTouchEvent(ev);
        // Every ACTION_MOVE is intercepted, vertical or horizontal, so children get the down and
        // up of a tap but drags go to this view.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGesture.onTouchEvent(event);
    }
}
