/*
 * A ListView that wraps its adapter so every row is a SwipeMenuLayout, and turns horizontal drags
 * into swipes of the row under the finger. Touch state carries across events: ACTION_DOWN records
 * the start point and the touched row and closes any other open row. A later move past the touch
 * slop that is more horizontal than vertical is taken from the children and passed to that row's
 * swipe. On up or cancel the row snaps open or shut, and the list gets a cancel instead of a
 * click. Each row's menu is built at bind time by whichever creator is set, and menu clicks go
 * back to the caller's listeners.
 */
package com.dramerio.model.thridpart.view.refresh;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * 列表项可左滑出菜单的ListView
 */
public class SwipeMenuListView extends ListView {

    private SwipeMenuCreator mMenuCreator;
    private SwipeMenuCreatorPosition mMenuCreatorPosition;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private OnMenuItemClickControlListener mOnMenuItemClickControlListener;
    /** 为true时手指不能滑出菜单，只能由smoothOpenMenu打开 */
    private boolean mPreventSlide = false;

    /**
     * Finger position at the last ACTION_DOWN. Every slop and direction test measures from this
     * point.
     */
    private float mDownX, mDownY;
    /**
     * Set once a drag qualifies as horizontal. It stays set for the rest of the gesture, so later
     * moves keep swiping even if they turn vertical.
     */
    private boolean mSwiping;
    /**
     * Whether the touched row was open at ACTION_DOWN, so swipe measures from the open offset
     * instead of 0.
     */
    private boolean mTouchWasOpen;
    /**
     * Row under the last ACTION_DOWN, or the row opened by smoothOpenMenu. It is null when the
     * touch landed outside any SwipeMenuLayout.
     */
    public SwipeMenuLayout mTouchView;
    /**
     * Platform minimum drag distance in pixels before a move counts as a drag.
     */
    private int mTouchSlop;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        // Uses the platform list view style as the default style attribute.
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        mMenuCreator = creator;
    }

    public void setSwipeMenuCreator(SwipeMenuCreatorPosition creator) {
        mMenuCreatorPosition = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    public void setmOnMenuItemClickControlListener(OnMenuItemClickControlListener listener) {
        mOnMenuItemClickControlListener = listener;
    }

    public void setPreventSlide(boolean preventSlide) {
        mPreventSlide = preventSlide;
    }

    public int dp2px(int dp) {
        // Converts with the current display density and truncates; for example, 90 dp at density
        // 2.0 gives 180.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    private boolean hasMenu() {
        // With neither creator set, moves are not intercepted and rows get a null menu, whose
        // width of 0 keeps any swipe clamped at 0.
        return mMenuCreator != null || mMenuCreatorPosition != null;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Wrapping makes every row handed to the list a SwipeMenuLayout built around the caller's
        // view. A null adapter is passed through unwrapped.
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter));
    }

    /**
     * 打开某一位置的菜单（位置不含头部）
     */
    public void smoothOpenMenu(int position) {
        // Adds the header count and subtracts the first visible position to get a child index; for
        // example, position 3 with 1 header and first visible 2 gives child 2. An off-screen row
        // yields no SwipeMenuLayout, and nothing happens.
        View view = getChildAt(position + getHeaderViewsCount() - getFirstVisiblePosition());
        if (view instanceof SwipeMenuLayout) {
            // Keeps one row open: a different open row is closed before this one opens.
            if (mTouchView != null && mTouchView != view && mTouchView.isOpen()) {
                mTouchView.smoothCloseMenu();
            }
            mTouchView = (SwipeMenuLayout) view;
            mTouchView.smoothOpenMenu();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepts only a move that is past the slop and more horizontal than vertical, so
        // vertical scrolling and taps still reach the children. When sliding is prevented or no
        // creator is set, nothing is intercepted here.
        if (!mPreventSlide && hasMenu() && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            if (Math.abs(ev.getX() - mDownX) > mTouchSlop
                    && Math.abs(ev.getX() - mDownX) > Math.abs(ev.getY() - mDownY)) {
                return true;
            }
        }
        // The down is recorded here as well, because when a child consumes ACTION_DOWN, this
        // list's onTouchEvent does not receive it.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            onDown(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void onDown(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mSwiping = false;
        // pointToPosition returns INVALID_POSITION (-1) off any row. The child index is then
        // negative, getChildAt yields null, and touched is null.
        int position = pointToPosition((int) ev.getX(), (int) ev.getY());
        View view = getChildAt(position - getFirstVisiblePosition());
        SwipeMenuLayout touched = view instanceof SwipeMenuLayout ? (SwipeMenuLayout) view : null;
        // Touching anywhere else, including outside any row, closes the row left open.
        if (mTouchView != null && mTouchView != touched && mTouchView.isOpen()) {
            mTouchView.smoothCloseMenu();
        }
        mTouchView = touched;
        // Captured at touch down, so a swipe that starts on an open row measures from its open
        // offset.
        mTouchWasOpen = mTouchView != null && mTouchView.isOpen();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mPreventSlide && mTouchView != null) {
                    // Uses the same slop and direction test as the intercept. Once a drag
                    // qualifies, every later move sets the row offset from the total dx since the
                    // down and returns true, so the list itself does not scroll.
                    float dx = ev.getX() - mDownX;
                    if (mSwiping || (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY))) {
                        mSwiping = true;
                        mTouchView.swipe(dx, mTouchWasOpen);
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ends a swipe: release snaps the row, and the event is turned into a cancel
                // before the superclass sees it, so lifting the finger is not taken as an item
                // click.
                if (mSwiping && mTouchView != null) {
                    mSwiping = false;
                    mTouchView.release();
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(ev);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 把每一项包进SwipeMenuLayout的适配器
     */
    private class SwipeMenuAdapter implements WrapperListAdapter, SwipeMenuLayout.OnMenuItemClickListener {

        /**
         * Caller's adapter. Every data call and observer registration is passed to it, so the list
         * hears the caller's change notifications directly.
         */
        private final ListAdapter mAdapter;

        SwipeMenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout layout;
            // A recycled row is closed at once, and its old content view is offered to the
            // caller's adapter for reuse. setContentView swaps the view only if the adapter
            // returned a different one.
            if (convertView instanceof SwipeMenuLayout) {
                layout = (SwipeMenuLayout) convertView;
                layout.closeMenu();
                layout.setContentView(mAdapter.getView(position, layout.getContentView(), parent));
            } else {
                layout = new SwipeMenuLayout(mAdapter.getView(position, null, parent), getContext());
            }
            // Set on every bind, because a recycled row may last have shown another item.
            layout.setPosition(position);
            SwipeMenu menu = null;
            // Builds a new menu on every bind. The position-aware creator wins when both creators
            // are set.
            if (hasMenu()) {
                menu = new SwipeMenu(getContext());
                if (mMenuCreatorPosition != null) {
                    mMenuCreatorPosition.onCreateSwipeMenuPosition(position, menu);
                } else {
                    mMenuCreator.onCreateSwipeMenu(menu);
                }
            }
            // Passing this adapter as the listener sends every button click to onItemClick below.
            layout.setMenu(menu, this);
            return layout;
        }

        @Override
        public void onItemClick(SwipeMenuLayout layout, SwipeMenu menu, int index) {
            // The control listener takes over completely, and the row is not closed here; the
            // caller gets the layout to close it. Otherwise the plain listener, if set, is told,
            // and the row closes either way.
            if (mOnMenuItemClickControlListener != null) {
                mOnMenuItemClickControlListener.onMenuItemClick(layout.getPosition(), menu, index, layout);
                return;
            }
            if (mOnMenuItemClickListener != null) {
                mOnMenuItemClickListener.onMenuItemClick(layout.getPosition(), menu, index);
            }
            layout.smoothCloseMenu();
        }

        @Override
        public int getViewTypeCount() {
            // View types come from the caller's adapter, so a wrapped row is recycled only into a
            // slot of the same type, and its content view goes back to the caller for that type.
            return mAdapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }

    public interface OnMenuItemClickListener {
        /**
         * position is the wrapped adapter's position stored on the row, which excludes header
         * rows.
         */
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * 按位置创建菜单（不同的行可以有不同的菜单）
     */
    public interface SwipeMenuCreatorPosition {
        void onCreateSwipeMenuPosition(int position, SwipeMenu menu);
    }

    /**
     * 菜单点击时由调用方自己决定是否关闭菜单
     */
    public interface OnMenuItemClickControlListener {
        /**
         * Receives the row layout so the caller can close it, for example with smoothCloseMenu,
         * when it chooses.
         */
        void onMenuItemClick(int position, SwipeMenu menu, int index, SwipeMenuLayout swipeMenuLayout);
    }
}
