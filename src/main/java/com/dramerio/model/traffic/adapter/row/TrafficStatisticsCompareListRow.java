/*
 * Row holding a nested list of compare metrics. Its ViewHolder sets up the inner RecyclerView
 * once, and every bind attaches a new adapter built from the CompareData given at construction.
 * The row keeps that data by reference, so later changes to it show on the next bind.
 */
package com.dramerio.model.traffic.adapter.row;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dramerio.library.model.traffic.R;
import com.dramerio.model.traffic.adapter.TrafficStatisticsCompareListAdapter;
import com.dramerio.model.traffic.utils.CompareData;

/**
 * 总览表体：车辆数、停留时长、首次、多次四行
 */
public class TrafficStatisticsCompareListRow extends TrafficStatisticsBaseRow {
    private CompareData mCompareData;

    public TrafficStatisticsCompareListRow(Context context, CompareData compareData) {
        super(context);
        mCompareData = compareData;
    }

    @Override
    public int getViewType() {
        return ITEM_TYPE_COMPARE_LIST;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.traffic_item_compare_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // A fresh adapter is created on each bind, so a recycled holder always shows this row's
        // data.
        viewHolder.rvList.setAdapter(new TrafficStatisticsCompareListAdapter(mContext, mCompareData));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView rvList;

        public ViewHolder(View itemView) {
            super(itemView);
            rvList = (RecyclerView) itemView.findViewById(R.id.rv_compare_list);
            // Set once per holder in the constructor, not on every bind.
            rvList.setLayoutManager(new LinearLayoutManager(mContext));
            // The inner list does not take scroll gestures, so the outer list scrolls as one
            // piece.
            rvList.setNestedScrollingEnabled(false);
        }
    }
}
