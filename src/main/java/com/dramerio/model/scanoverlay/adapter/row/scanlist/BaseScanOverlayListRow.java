/*
 * Base for the scan list rows: holds the Context that subclasses inflate their views with, and the
 * view-type codes (item 1, split 2, empty 3) that subclasses return.
 */
package com.dramerio.model.scanoverlay.adapter.row.scanlist;

import android.content.Context;

import com.dramerio.model.view.row.ExRowRecyclerView;

public abstract class BaseScanOverlayListRow extends ExRowRecyclerView {
    protected static final int VIEW_TYPE_ITEM = 1;
    protected static final int VIEW_TYPE_SPLIT = 2;
    protected static final int VIEW_TYPE_EMPTY = 3;

    protected Context mContext;

    public BaseScanOverlayListRow(Context context) {
        mContext = context;
        }

        }
