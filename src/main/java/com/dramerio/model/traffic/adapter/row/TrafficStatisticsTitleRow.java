/*
 * One class serves several section titles. The type passed to the constructor is both the
 * RecyclerView view type and the switch for what "detail" opens. Binding sets the text and
 * replaces the click handler, so a recycled view always acts for the row bound last.
 */
package com.dramerio.model.traffic.adapter.row;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dramerio.library.model.traffic.R;
import com.dramerio.model.traffic.listener.TrafficStatisticsListener;

/**
 * 区块标题；type 为 ITEM_TYPE_TREND_TITLE 时“详情”打开趋势详情，为 ITEM_TYPE_DISTRIBUTION_TITLE 时打开占比详情
 */
public class TrafficStatisticsTitleRow extends TrafficStatisticsBaseRow {
    private int mType;
    private String mTitle;
    private TrafficStatisticsListener mListener;

    public TrafficStatisticsTitleRow(Context context, int type, String title, TrafficStatisticsListener listener) {
        super(context);
        mType = type;
        mTitle = title;
        mListener = listener;
    }

    @Override
    public int getViewType() {
        // Returns the constructor's type, so rows built with different types are laid out as
        // different view types.
        return mType;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.traffic_item_title, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvTitle.setText(mTitle);
        // Set on each bind, replacing any handler left on a recycled view.
        viewHolder.tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener makes the detail button do nothing.
                if (mListener == null) {
                    return;
                }
                // Types other than the trend and distribution titles fall through, so their clicks
                // do nothing.
                if (mType == ITEM_TYPE_TREND_TITLE) {
                    mListener.onTrendClick();
                } else if (mType == ITEM_TYPE_DISTRIBUTION_TITLE) {
                    mListener.onDistributionClick();
                }
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvDetail;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_row_title);
            tvDetail = (TextView) itemView.findViewById(R.id.tv_row_detail);
        }
    }
}
