/*
 * Measures with an effectively unbounded AT_MOST height, so the grid grows to show all of its rows
 * instead of scrolling them. This suits a grid placed inside a scrolling parent.
 */
package com.dramerio.model.thridpart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在ScrollView里的GridView：高度撑开显示全部项，不自己滚动
 */
public class ComGridView extends GridView {

    public ComGridView(Context context) {
        super(context);
    }

    public ComGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ComGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The shift keeps the size within the 30 bits MeasureSpec leaves beside its two mode bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
