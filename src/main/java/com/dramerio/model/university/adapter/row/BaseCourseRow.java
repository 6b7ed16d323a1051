/*
 * Common base for the course rows: it keeps the Context each row inflates its layout from and
 * defines the view-type codes the rows report from getViewType.
 */
package com.dramerio.model.university.adapter.row;

import android.content.Context;

import com.dramerio.model.view.row.ExRowRecyclerView;

public abstract class BaseCourseRow extends ExRowRecyclerView {
    protected Context mContext;
    /**
     * Codes count up by one from 1, so all seven are distinct, and inserting one in the middle
     * shifts every later value.
     */
    protected static final int VIEW_TYPE_BANNER = 1;
    protected static final int VIEW_TYPE_LIST = VIEW_TYPE_BANNER + 1;
    protected static final int VIEW_TYPE_ALL = VIEW_TYPE_LIST + 1;
    protected static final int VIEW_TYPE_SPACE = VIEW_TYPE_ALL + 1;
    protected static final int VIEW_TYPE_ERROR = VIEW_TYPE_SPACE + 1;
    protected static final int VIEW_TYPE_EMPTY = VIEW_TYPE_ERROR + 1;
    protected static final int VIEW_TYPE_DOWNLOAD = VIEW_TYPE_EMPTY + 1;

    public BaseCourseRow(Context context) {
        this.mContext = context;
    }
}
