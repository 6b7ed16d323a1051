/*
 * Base for the census list rows: it keeps the Context that each subclass uses to inflate its
 * layout and defines the view-type codes that subclasses return from getViewType.
 */
package com.dramerio.model.scanoverlay.adapter.row.census;

import android.content.Context;

import com.dramerio.model.view.row.ExRowRecyclerView;

public abstract class BaseScanOverlayCensusRow extends ExRowRecyclerView {

    /** Base类中定义的viewType标识，必须保持唯一性 */
    protected static final int VIEW_TYPE_TOTAL = 1;
    /**
     * Each code is the previous one plus one, so the five types run from 1 to 5 and stay distinct.
     */
    protected static final int VIEW_TYPE_SPLIT = VIEW_TYPE_TOTAL + 1;
    protected static final int VIEW_TYPE_CHART_HOURLY = VIEW_TYPE_SPLIT + 1;
    protected static final int VIEW_TYPE_CHART_DAILY = VIEW_TYPE_CHART_HOURLY + 1;
    protected static final int VIEW_TYPE_STORES = VIEW_TYPE_CHART_DAILY + 1;

    protected Context mContext;

    public BaseScanOverlayCensusRow(Context context) {
        mContext = context;
    }
}
