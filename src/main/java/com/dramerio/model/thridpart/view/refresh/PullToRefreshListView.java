/*
 * Wraps a pull-to-refresh layout that holds a swipe-menu list, and stacks two full-size tip views
 * above it that stay hidden until needed. Refresh and load-more callbacks from the inner layout
 * are passed to the caller's listener, with this view as the source. The caller ends each round
 * through refreshFinish or loadmoreFinish. updateEmptyView decides which tip shows from the
 * adapter's emptiness and three flags. It runs when the adapter reports a data change, when a
 * round finishes and when one of those flags is set. Most list setters pass straight through to
 * the inner list.
 */
package com.dramerio.model.thridpart.view.refresh;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import com.dramerio.model.thridpart.view.NoAvailableView;
import com.dramerio.model.thridpart.view.NoDeviceView;

/**
 * 下拉刷新、上拉加载的列表：PullToRefreshLayout里放一个可侧滑的列表，没有数据时显示无数据提示
 */
public class PullToRefreshListView extends RelativeLayout implements PullToRefreshLayout.OnRefreshListener {

    private PullToRefreshLayout mRefreshLayout;
    private PullAndSwipeListView mSwipeListView;
    private NoAvailableView mNoAvailableView;
    private NoDeviceView mNoDeviceView;
    /**
     * Raw adapter given by the caller. The observer is registered only on this adapter, and
     * updateEmptyView reads only this adapter for emptiness.
     */
    private ListAdapter mAdapter;
    private OnRefreshListener mListener;

    /** 没有数据时显示无数据提示 */
    private boolean mIsShowEmpty = true;
    /** 没有数据时显示无设备提示 */
    private boolean mIsShowNoDevice = false;
    /** 有头部时即使没有数据也显示列表 */
    private boolean mIsForceShowHeadView = false;

    /**
     * Observer that lets added or cleared data toggle the tip views at once, without waiting for a
     * refresh round to finish.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onInvalidated() {
            updateEmptyView();
        }
    };

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Children are added in order: the refresh layout, then the no-data tip, then the
        // no-device tip. With no layout rules they all fill this view, and the later ones draw
        // over the list when visible.
        mRefreshLayout = new PullToRefreshLayout(context);
        mSwipeListView = new PullAndSwipeListView(context);
        mRefreshLayout.addView(mSwipeListView, new PullToRefreshLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mRefreshLayout.setOnRefreshListener(this);
        addView(mRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mNoAvailableView = new NoAvailableView(context);
        mNoAvailableView.setVisibility(View.GONE);
        // Tapping the refresh text on the no-data tip starts the inner layout's automatic refresh,
        // the same as calling autoRefresh.
        mNoAvailableView.executeClickRefreshToTextView(new NoAvailableView.OnClickRefreshCallback() {
            @Override
            public void onClickRefresh(View v) {
                autoRefresh();
            }
        });
        addView(mNoAvailableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mNoDeviceView = new NoDeviceView(context, null);
        mNoDeviceView.setVisibility(View.GONE);
        addView(mNoDeviceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setOnRefreshDistanceListener(final OnRefreshDistanceListener listener) {
        // Adapts the caller's listener to the inner layout's listener type. A null listener is
        // passed on as null rather than wrapped.
        mRefreshLayout.setOnRefreshDistanceListener(listener == null ? null : new PullToRefreshLayout.OnRefreshDistanceListener() {
            @Override
            public void onRefreshDistance(float distance) {
                listener.onRefreshDistance(distance);
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Called by the inner layout. The caller's listener receives this wrapper, not the inner
        // layout, and with no listener set nothing is forwarded.
        if (mListener != null) {
            mListener.onRefresh(this);
        }
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        if (mListener != null) {
            mListener.onLoadMore(this);
        }
    }

    public void autoRefresh() {
        mRefreshLayout.autoRefresh();
    }

    public void refreshFinish(int refreshResult) {
        mRefreshLayout.refreshFinish(refreshResult);
        // Recomputed after the inner layout ends the round, so a list that is still empty shows
        // its tip even if the adapter raised no change notification.
        updateEmptyView();
    }

    public void loadmoreFinish(int refreshResult) {
        mRefreshLayout.loadmoreFinish(refreshResult);
        updateEmptyView();
    }

    /**
     * @param canPullDown 能否下拉刷新
     * @param canPullUp   能否上拉加载
     */
    public void setCanPullUpAndDowm(boolean canPullDown, boolean canPullUp) {
        mSwipeListView.setPulltoRefreshAndLoadmore(canPullDown, canPullUp);
    }

    /**
     * @param isShowEmpty 没有数据时是否显示无数据提示
     */
    public void setCanPullUpAndDowm(boolean canPullDown, boolean canPullUp, boolean isShowEmpty) {
        // Sets the pull flags first, then the empty flag, then recomputes the tips at once so the
        // new flag takes effect without a data change.
        setCanPullUpAndDowm(canPullDown, canPullUp);
        mIsShowEmpty = isShowEmpty;
        updateEmptyView();
    }

    /**
     * @param isShowNoDevice 没有数据时是否显示无设备提示
     */
    public void setCanPullUpAndDowm(boolean canPullDown, boolean canPullUp, boolean isShowEmpty, boolean isShowNoDevice) {
        // Stored before delegating because the three-argument overload ends with updateEmptyView,
        // which must read the new value.
        mIsShowNoDevice = isShowNoDevice;
        setCanPullUpAndDowm(canPullDown, canPullUp, isShowEmpty);
    }

    public void setForceShowHeadView(boolean forceShowHeadView) {
        // When set, neither tip shows with an empty adapter, so header views can stay visible.
        mIsForceShowHeadView = forceShowHeadView;
        updateEmptyView();
    }

    /**
     * 设置无数据提示的图标和文字
     *
     * @param iconRes 为空或0时保持默认图标
     */
    public void setEmptyIconAndText(Integer iconRes, String text, String clickText) {
        // Boxed Integer so callers can pass null. Both null and 0 keep the current icon, while the
        // text is set on every call.
        if (iconRes != null && iconRes != 0) {
            mNoAvailableView.setmIvNoneLogo(iconRes);
        }
        mNoAvailableView.setNoneText(text, clickText);
    }

    public NoAvailableView getmNoAvailableView() {
        return mNoAvailableView;
    }

    public NoDeviceView getmNoDeviceView() {
        return mNoDeviceView;
    }

    /**
     * A null adapter counts as empty. Example: empty adapter, force-show off, show-empty on and
     * no-device on gives showTip true, so the no-device tip shows and the no-data tip hides; the
     * no-device flag wins over the show-empty flag. Both tips hide once the adapter has items or
     * force-show is on.
     */
    private void updateEmptyView() {
        boolean empty = mAdapter == null || mAdapter.isEmpty();
        boolean showTip = empty && !mIsForceShowHeadView;
        mNoAvailableView.setVisibility(showTip && mIsShowEmpty && !mIsShowNoDevice ? View.VISIBLE : View.GONE);
        mNoDeviceView.setVisibility(showTip && mIsShowNoDevice ? View.VISIBLE : View.GONE);
    }

    public void setAdapter(ListAdapter adapter) {
        // Moves the observer from the old adapter to the new one so a replaced adapter stops
        // toggling the tips. The tips are not recomputed here; they update on the next change
        // notification, finish call or flag change.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        mSwipeListView.setAdapter(adapter);
    }

    public PullAndSwipeListView getListView() {
        return mSwipeListView;
    }

    /**
     * Returns the same object as getListView.
     */
    public PullAndSwipeListView getmSwipeListView() {
        return mSwipeListView;
    }

    public void addHeaderView(View v) {
        // Headers do not count in updateEmptyView, which reads only the adapter. Use
        // setForceShowHeadView to keep an empty list with headers on screen.
        mSwipeListView.addHeaderView(v);
    }

    public void setSelection(int position) {
        mSwipeListView.setSelection(position);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mSwipeListView.setOnItemClickListener(listener);
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        mSwipeListView.setOnItemLongClickListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mSwipeListView.setOnScrollListener(listener);
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        mSwipeListView.setSwipeMenuCreator(creator);
    }

    public void setSwipeMenuCreator(SwipeMenuListView.SwipeMenuCreatorPosition creator) {
        mSwipeListView.setSwipeMenuCreator(creator);
    }

    public void setOnMenuItemClickListener(SwipeMenuListView.OnMenuItemClickListener listener) {
        mSwipeListView.setOnMenuItemClickListener(listener);
    }

    public void setmOnMenuItemClickControlListener(SwipeMenuListView.OnMenuItemClickControlListener listener) {
        mSwipeListView.setmOnMenuItemClickControlListener(listener);
    }

    public void setPreventSlide(boolean preventSlide) {
        mSwipeListView.setPreventSlide(preventSlide);
    }

    /**
     * 刷新加载回调接口
     */
    public interface OnRefreshListener {
        /**
         * Receives this wrapper view rather than the inner layout; the same holds for onLoadMore.
         */
        void onRefresh(PullToRefreshListView pullToRefreshLayout);

        void onLoadMore(PullToRefreshListView pullToRefreshLayout);
    }

    /**
     * 拉动距离回调
     */
    public interface OnRefreshDistanceListener {
        void onRefreshDistance(float distance);
    }
}
