/*
 * Layout manager for a vertical list nested in another scrolling view.
 */
package com.dramerio.model.traffic.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 放在滚动容器里的竖直列表：按全部条目测量高度（自动测量），自身不滚动
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
        // Lets wrap_content measure every child.
        setAutoMeasureEnabled(true);
    }

    @Override
    public boolean canScrollVertically() {
        // Leaves vertical scrolling to the outer container.
        return false;
    }
}
