/*
 * Draws an extra header view over the list after the normal children, instead of adding it to the
 * hierarchy. It is therefore never a child view and is re-measured on every draw.
 * setOnHeaderUpdateListener fetches the header view once, and each dispatchDraw asks the listener
 * to rebind it for the group that owns the first visible position.
 */
package com.dramerio.evaluation.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * 分组列表：滚动时把当前第一个可见分组的标题固定在顶部，标题视图及其内容由 OnHeaderUpdateListener 提供
 */
public class PinnedHeaderExpandableListView extends ExpandableListView {
    private OnHeaderUpdateListener mHeaderUpdateListener;
    private View mHeaderView;

    public PinnedHeaderExpandableListView(Context context) {
        super(context);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
        mHeaderUpdateListener = listener;
        // Fetched only here, so the listener is not asked for a new view later.
        mHeaderView = listener == null ? null : listener.getPinnedHeader();
        requestLayout();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // There is nothing to pin without a header or with an empty list.
        if (mHeaderView == null || getChildCount() == 0) {
            return;
        }
        // Maps the first visible flat position to its group, so the header also shows while that
        // group's children fill the top of the list.
        long packed = getExpandableListPosition(getFirstVisiblePosition());
        int group = getPackedPositionGroup(packed);
        // 顶部还是列表头（非分组）时不显示
        if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_NULL || group < 0) {
            return;
        }
        mHeaderUpdateListener.updatePinnedHeader(mHeaderView, group);
        // Width matches the list exactly, and the height is whatever the header asks for.
        mHeaderView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Laid out at the top-left corner, so it covers the first row.
        mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight());
        drawChild(canvas, mHeaderView, getDrawingTime());
    }

    public interface OnHeaderUpdateListener {
        View getPinnedHeader();

        void updatePinnedHeader(View headerView, int firstVisibleGroupPos);
    }
}
