/*
 * A horizontally scrolling strip of date cells held in a single-row GridView. initGridView must
 * run before the scroll helpers, because they rely on the item width it sets.
 */
package com.dramerio.view.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.dramerio.library.view.R;

public class StorePlayDateView extends HorizontalScrollView {

    private int mItemWidth;
    private int mScreenWidth;
    private LinearLayout mLinearLayout;
    private GridView mGridView;
    private static final int DEFAULT_PAGE_COUNT = 5;
    private int count;

    public StorePlayDateView(Context context) {
        this(context, null);
    }

    public StorePlayDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_store_videoplay_view_date, this);
        mGridView = findViewById(R.id.gv_store_videoplay_date);
        mLinearLayout = findViewById(R.id.ll_store_videoplay_date);
    }

    /**
     * Each column is a fifth of the given width, and the container is widened to hold every
     * column. Width 1080 and count 7 give 216-pixel items and a 1512-pixel row. The cast requires
     * the container's parent to be a FrameLayout.
     */
    public void initGridView(int screenWidth, int count) {
        this.count = count;
        mScreenWidth = screenWidth;
        mItemWidth = mScreenWidth / DEFAULT_PAGE_COUNT;
        mGridView.setColumnWidth(mItemWidth);
        mGridView.setNumColumns(count);

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mLinearLayout.getLayoutParams();
        lp.width = mItemWidth * count;
        mLinearLayout.setLayoutParams(lp);

    }

    public GridView getGridView() {
        return mGridView;
    }

    /**
     * Passing the view width as x scrolls as far right as the content allows, since
     * HorizontalScrollView clamps the position.
     */
    @SuppressLint("NewApi")
    public void moveDateToRight() {
        scrollTo(getWidth(), (int) getY());
    }

    /**
     * Puts the given item at the left edge: position 3 with 216-pixel items scrolls to 648.
     */
    public void moveDateToSelectData(int position) {
        scrollTo(mItemWidth * (position), (int) getY());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
