/*
 * Compares each move's raw screen Y with the previous one to get a signed step, where a positive
 * dis means the finger moved up. Upward steps ask onToTopScroll. Downward steps ask onToDownScroll
 * only while the first row is visible, and otherwise scroll normally. A false answer consumes the
 * event, so the list does not scroll for that step.
 */
package com.dramerio.evaluation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 分组列表：竖向拖动先交给 IListViewScrollLis，返回 false 时这一步不滚动列表（与 ListViewScroll 相同）
 */
public class ExpandableListViewScroll extends PinnedHeaderExpandableListView {
    private float moveY;
    private IListViewScrollLis scrollLis;

    public ExpandableListViewScroll(Context context) {
        super(context);
    }

    public ExpandableListViewScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Screen coordinates, so the list's own movement does not shift the reference point.
        float y = ev.getRawY();
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            moveY = y;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && scrollLis != null && moveY != y) {
            int dis = (int) (moveY - y);
            // Example: from y 500 to 480, dis is 20 and onToTopScroll(20) decides. From 480 to
            // 500, dis is -20, and only at the top does onToDownScroll(-20) decide.
            boolean go = dis > 0 ? scrollLis.onToTopScroll(dis) : !isTop() || scrollLis.onToDownScroll(dis);
            // Updated even when the step is consumed, so the next step is measured from here.
            moveY = y;
            if (!go) {
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }

    public boolean isTop() {
        return getFirstVisiblePosition() == 0;
    }

    public void setScrollLis(IListViewScrollLis scrollLis) {
        this.scrollLis = scrollLis;
    }

    public interface IListViewScrollLis {
        boolean onToTopScroll(int dis);

        boolean onToDownScroll(int dis);
    }
}
