/*
 * Row with a static divider layout and nothing to bind.
 */
package com.dramerio.model.traffic.adapter.row;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dramerio.library.model.traffic.R;

/**
 * 区块之间的分割条
 */
public class TrafficStatisticsSplitRow extends TrafficStatisticsBaseRow {

    public TrafficStatisticsSplitRow(Context context) {
        super(context);
    }

    @Override
    public int getViewType() {
        return ITEM_TYPE_SPLIT;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent) {
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.traffic_item_split, parent, false)) {
        };
    }

    /**
     * Nothing to bind; the layout is fixed.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }
}
