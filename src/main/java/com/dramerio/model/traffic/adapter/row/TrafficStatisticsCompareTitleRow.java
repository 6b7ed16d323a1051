/*
 * Header row of the compare table. Its binding adds the previous period's date range to a fixed
 * prefix string. The CompareData reference is kept, so a title set after construction still shows
 * on the next bind.
 */
package com.dramerio.model.traffic.adapter.row;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dramerio.library.model.traffic.R;
import com.dramerio.model.traffic.utils.CompareData;

/**
 * 总览表头：指标、本期、环比（上期日期区间）
 */
public class TrafficStatisticsCompareTitleRow extends TrafficStatisticsBaseRow {
    private CompareData mCompareData;

    public TrafficStatisticsCompareTitleRow(Context context, CompareData compareData) {
        super(context);
        mCompareData = compareData;
    }

    @Override
    public int getViewType() {
        return ITEM_TYPE_COMPARE_TITLE;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.traffic_item_compare_title, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // A null CompareData or null title gives an empty suffix, so the text is just the prefix
        // rather than a prefix followed by "null".
        String title = mCompareData == null || mCompareData.title == null ? "" : mCompareData.title;
        viewHolder.tvPer.setText(mContext.getString(R.string.traffic_compare_per) + title);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvPer;

        public ViewHolder(View itemView) {
            super(itemView);
            tvPer = (TextView) itemView.findViewById(R.id.tv_compare_per);
        }
    }
}
