/*
 * Renders a RecyclerView row for the ranking list that inflates the ranking-list item layout and
 * reports view type 8. The fragment manager, RankingFragment and listener are all supplied at
 * construction. Binding only checks that both the fragment and the manager are present and
 * otherwise leaves the holder as inflated.
 */
package com.dramerio.model.traffic.adapter.row;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dramerio.library.model.traffic.R;
import com.dramerio.model.traffic.fragment.RankingFragment;
import com.dramerio.model.traffic.listener.TrafficStatisticsListener;

public class TrafficStatisticsRankingListRow extends TrafficStatisticsBaseRow {
    private FragmentManager mFragmentManager;
    private RankingFragment mRankingFragment;

    private TrafficStatisticsListener mListener;

    /**
     * The fragment and manager may be null, and the bind step checks for that case. The listener
     * is stored without any check.
     */
    public TrafficStatisticsRankingListRow(Context mContext, FragmentManager mFragmentManager, RankingFragment mRankingFragment
            , TrafficStatisticsListener mListener) {
        super(mContext);
        this.mFragmentManager = mFragmentManager;
        this.mRankingFragment = mRankingFragment;

        this.mListener = mListener;
    }

    @Override
    public int getViewType() {
        return 8;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.traffic_item_ranking_list, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (mRankingFragment == null || mFragmentManager == null) {
            return;
        }
    }

    /**
     * Keeps no view references, because binding never reaches into the item layout.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
