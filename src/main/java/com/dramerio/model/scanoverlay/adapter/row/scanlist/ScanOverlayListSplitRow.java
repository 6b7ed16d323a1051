/*
 * Supplies a blank spacer row for the scan list: it reports the split view type, creates an empty
 * View, and on binding sizes it to full width and the stored height.
 */
package com.dramerio.model.scanoverlay.adapter.row.scanlist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 行与行之间的空白间隔，高度以像素给出
 */
public class ScanOverlayListSplitRow extends BaseScanOverlayListRow {
    private int mHeight;

    public ScanOverlayListSplitRow(Context context, int height) {
        super(context);
        mHeight = height;
    }

    @Override
    public int getViewType() {
        return VIEW_TYPE_SPLIT;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent) {
        View view = new View(mContext);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The height is set on every bind because a recycled holder may have belonged to a split
        // row of another height.
        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeight));
    }
}
