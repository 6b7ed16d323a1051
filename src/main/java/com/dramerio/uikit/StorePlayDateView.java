/*
 * Hosts a GridView of date cells inside a horizontally scrolling frame. initGridView must run
 * before the move methods, because it fixes the cell width and sizes the inner layout that gives
 * the view its scroll range.
 */
package com.dramerio.uikit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.dramerio.model.thridpart.utils.DPUtils;
import com.dramerio.play.R;

public class StorePlayDateView extends HorizontalScrollView {
	
    private static final int DEFAULT_PAGE_COUNT = 5;// 一屏中显示的条目数量
	private int count;
	private Context mContext;
	private int mItemWidth;
	private int mScreenWidth;
	private GridView mGridView;
	private LinearLayout mLinearLayout;

	public StorePlayDateView(Context context) {
		this(context, null);
	}

	public StorePlayDateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.c4player_layout_store_videoplay_view_date, this);

		mGridView = (GridView) findViewById(R.id.c4player_gv_store_videoplay_date);
		mLinearLayout = (LinearLayout) findViewById(R.id.c4player_ll_store_videoplay_date);
	}

	public void initGridView(int screenWidth, int count) {
		this.count = count;
		mScreenWidth = screenWidth;
		mItemWidth = mScreenWidth / DEFAULT_PAGE_COUNT;
		// The cell width ends up as a fixed 45 dp in pixels, whatever screenWidth is.
		mItemWidth = DPUtils.dp2px(mContext, 45.0F);
		mGridView.setColumnWidth(mItemWidth);
		mGridView.setNumColumns(this.count);

		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLinearLayout.getLayoutParams();
		// With 20 entries, the inner layout becomes 20 × 45 dp wide, which gives the view content
		// to scroll.
		params.width = mItemWidth * this.count;
		mLinearLayout.setLayoutParams(params);
	}
	
	public GridView getGridView() {
		return mGridView;
	}

	@SuppressLint("NewApi")
	public void moveDateToRight() {
		// HorizontalScrollView clamps x to the end of its content, so this scroll reaches the
		// rightmost dates.
		scrollTo(getWidth(), (int) getY());
	}
	
	public void moveDateToSelectData(int select) {
		// Puts cell select at the left edge; for example, select 3 scrolls by three cell widths.
		scrollTo(mItemWidth * select, (int) getY());
	}

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

}
