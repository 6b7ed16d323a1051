/*
 * Lays the row's content out at full width and places a horizontal strip of menu buttons just past
 * its right edge. The strip is revealed by scrolling the whole layout horizontally, with scroll X
 * running from 0 (closed) to the menu width (open). swipe sets that offset directly while the
 * finger moves. release and the smooth methods animate it with a Scroller, which computeScroll
 * steps each frame. The owning list drives these calls from touch events and rebuilds the menu
 * through setMenu each time the row is bound.
 */
package com.dramerio.model.thridpart.view.refresh;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import java.util.List;

/**
 * 列表项：内容在左，侧滑菜单在右，左滑露出菜单
 */
public class SwipeMenuLayout extends FrameLayout {

    private View mContentView;
    private LinearLayout mMenuView;
    private SwipeMenu mMenu;
    /**
     * Adapter position stored by the binding adapter and reported back with menu clicks.
     */
    private int mPosition;
    /**
     * Sum of the item widths, rebuilt by setMenu. Measuring, layout and every scroll bound read
     * it.
     */
    private int mMenuWidth;
    private Scroller mScroller;
    private OnMenuItemClickListener mListener;

    public SwipeMenuLayout(View contentView, Context context) {
        super(context);
        mScroller = new Scroller(context);
        mContentView = contentView;
        mMenuView = new LinearLayout(context);
        mMenuView.setOrientation(LinearLayout.HORIZONTAL);
        addView(mContentView);
        addView(mMenuView);
    }

    public View getContentView() {
        return mContentView;
    }

    public void setContentView(View contentView) {
        // Adds the new content back at index 0 so it stays below the menu strip in drawing order.
        // Passing the same view leaves it in place.
        if (contentView != mContentView) {
            removeView(mContentView);
            mContentView = contentView;
            addView(mContentView, 0);
        }
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public SwipeMenu getMenu() {
        return mMenu;
    }

    /**
     * 按菜单内容重建菜单View
     */
    public void setMenu(SwipeMenu menu, OnMenuItemClickListener listener) {
        mMenu = menu;
        mListener = listener;
        // Clearing first keeps a recycled row from keeping buttons of an earlier menu. A null menu
        // leaves an empty strip of width 0, so the row cannot open.
        mMenuView.removeAllViews();
        mMenuWidth = 0;
        if (menu == null) {
            return;
        }
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setText(item.getTitle());
            tv.setTextColor(item.getTitleColor());
            if (item.getTitleSize() > 0) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            }
            if (item.getBackground() != null) {
                tv.setBackground(item.getBackground());
            }
            tv.setLayoutParams(new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
            // Captured per button so a click reports the item's index in the menu list.
            final int index = i;
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mListener is read at click time, so the listener from the latest setMenu
                    // call gets the click.
                    if (mListener != null) {
                        mListener.onItemClick(SwipeMenuLayout.this, mMenu, index);
                    }
                }
            });
            mMenuView.addView(tv);
            mMenuWidth += item.getWidth();
        }
    }

    public int getMenuWidth() {
        return mMenuWidth;
    }

    public boolean isOpen() {
        // A row counts as open only when fully scrolled out, not partly dragged. The first check
        // keeps an unscrolled row with a menu width of 0 from counting as open.
        return getScrollX() > 0 && getScrollX() >= mMenuWidth;
    }

    /**
     * 手指拖动：dx为相对按下时的水平位移（左滑为负）
     */
    public void swipe(float dx, boolean wasOpen) {
        // Example: with a 200 px menu, an open row dragged right 50 px (dx 50) gives x 150, and a
        // closed row dragged left 80 px (dx -80) gives x 80. The clamp keeps x within 0 to 200.
        int x = (int) ((wasOpen ? mMenuWidth : 0) - dx);
        scrollTo(Math.max(0, Math.min(x, mMenuWidth)), 0);
    }

    /**
     * 松手：过半则打开，否则关闭
     */
    public void release() {
        // Uses integer halving: for a 201 px menu, more than 100 px out snaps open.
        if (getScrollX() > mMenuWidth / 2) {
            smoothOpenMenu();
        } else {
            smoothCloseMenu();
        }
    }

    public void smoothOpenMenu() {
        // Animates from the current offset to the full menu width over 250 ms. postInvalidate
        // leads to a redraw, which calls computeScroll to move the view.
        mScroller.startScroll(getScrollX(), 0, mMenuWidth - getScrollX(), 0, 250);
        postInvalidate();
    }

    public void smoothCloseMenu() {
        mScroller.startScroll(getScrollX(), 0, -getScrollX(), 0, 250);
        postInvalidate();
    }

    public void closeMenu() {
        // Stops any running animation first; otherwise computeScroll would keep scrolling the row
        // after the reset to 0.
        mScroller.abortAnimation();
        scrollTo(0, 0);
    }

    @Override
    public void computeScroll() {
        // Each frame applies the scroller's current x and schedules another frame, until the
        // animation ends.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height follows the content only. The strip is then measured at exactly the menu width
        // and the content height, so its buttons fill the row's height.
        measureChild(mContentView, widthMeasureSpec, heightMeasureSpec);
        int w = MeasureSpec.getSize(widthMeasureSpec);
        // An UNSPECIFIED width spec sets no limit, so the content's own measured width is used.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            w = mContentView.getMeasuredWidth();
        }
        int h = mContentView.getMeasuredHeight();
        mMenuView.measure(MeasureSpec.makeMeasureSpec(mMenuWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        mContentView.layout(0, 0, w, mContentView.getMeasuredHeight());
        // The strip starts at x = w, just off the right edge, and comes into view as scroll X
        // grows to the menu width.
        mMenuView.layout(w, 0, w + mMenuWidth, mContentView.getMeasuredHeight());
    }

    public interface OnMenuItemClickListener {
        void onItemClick(SwipeMenuLayout layout, SwipeMenu menu, int index);
    }
}
