/*
 * Registers itself as its own scroll listener, so calling setOnScrollListener elsewhere would
 * replace it and stop auto-loading. When scrolling stops with the last adapter row visible, it
 * fires onLoad once and then stays locked until onLoadComplete. setResultSize decides whether more
 * pages may exist.
 */
package com.dramerio.evaluation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 滑到底部自动加载下一页的列表：一页满 pageSize 条才继续加载
 */
public class AutoListView extends ListView implements AbsListView.OnScrollListener {
    private OnLoadListener mOnLoadListener;
    private int mPageSize = 10;
    private boolean mIsLoading;
    /**
     * Becomes true once a page comes back short, and stays true until a later setResultSize
     * reports a full page.
     */
    private boolean mLoadFull;
    private boolean mShowHeader = true;

    public AutoListView(Context context) {
        super(context);
        setOnScrollListener(this);
    }

    public AutoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mOnLoadListener = listener;
    }

    public void setShowHeader(boolean showHeader) {
        mShowHeader = showHeader;
    }

    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    public void onLoadComplete() {
        mIsLoading = false;
    }

    /** 本次加载到的条数，不足一页说明已到最后 */
    public void setResultSize(int resultSize) {
        // Example: with a page size of 10, a result of 7 sets the flag and stops further loads,
        // while a result of 10 keeps loading allowed.
        mLoadFull = resultSize < mPageSize;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && !mIsLoading && !mLoadFull && mOnLoadListener != null
                && getAdapter() != null && getLastVisiblePosition() == getAdapter().getCount() - 1) {
            // Set before onLoad, so a listener that finishes synchronously can still clear it
            // through onLoadComplete.
            mIsLoading = true;
            mOnLoadListener.onLoad();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
