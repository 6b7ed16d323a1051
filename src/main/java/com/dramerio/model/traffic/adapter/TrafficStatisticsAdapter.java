/*
 * Builds the statistics screen as a fixed sequence of rows on an ExRowRecyclerViewAdapter. The
 * rows are a comparison header and table, a trend title with column and line charts, and a
 * distribution title with a pie chart, separated by split rows. Each render method stores one
 * piece of data and then rebuilds every row from all stored data, so the three responses can
 * arrive in any order. The constructor renders once with no data, so the layout appears before any
 * reply.
 */
package com.dramerio.model.traffic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.dramerio.library.model.traffic.R;
import com.dramerio.model.thridpart.http.manager.traffic.entity.TrafficDistributionResponse;
import com.dramerio.model.thridpart.http.manager.traffic.entity.TrafficTotalResponse;
import com.dramerio.model.thridpart.http.manager.traffic.entity.TrafficTrendResponse;
import com.dramerio.model.traffic.adapter.row.TrafficStatisticsCompareListRow;
import com.dramerio.model.traffic.adapter.row.TrafficStatisticsCompareTitleRow;
import com.dramerio.model.traffic.adapter.row.TrafficStatisticsDistributionPieRow;
import com.dramerio.model.traffic.adapter.row.TrafficStatisticsSplitRow;
import com.dramerio.model.traffic.adapter.row.TrafficStatisticsTitleRow;
import com.dramerio.model.traffic.adapter.row.TrafficStatisticsTrendColumnRow;
import com.dramerio.model.traffic.adapter.row.TrafficStatisticsTrendLineRow;
import com.dramerio.model.traffic.listener.TrafficStatisticsListener;
import com.dramerio.model.traffic.utils.CompareData;
import com.dramerio.model.view.row.ExRowRecyclerViewAdapter;

import java.util.ArrayList;

public class TrafficStatisticsAdapter extends ExRowRecyclerViewAdapter {
    private Context mContext;
    /**
     * One instance reused across renders, which renderCompareData overwrites field by field; both
     * comparison rows are built from it.
     */
    private CompareData mCompareData = new CompareData();
    private ArrayList<TrafficTrendResponse.Trend> mTrendData;
    /**
     * Passed to both trend chart rows together with the trend data.
     */
    private boolean mIsOneDay = false;
    private ArrayList<TrafficDistributionResponse.Distribution> mDistributionData;
    private TrafficStatisticsListener mListener;
    /**
     * Kept only to pass on to the two trend chart rows.
     */
    private RecyclerView mRecyclerView;

    public TrafficStatisticsAdapter(Context context, TrafficStatisticsListener listener, RecyclerView recyclerView) {
        super(context);
        mContext = context;
        mListener = listener;
        mRecyclerView = recyclerView;
        renderData();
    }

    public void renderCompareData(TrafficTotalResponse.Total curr, TrafficTotalResponse.Total pre, String title) {
        mCompareData.curr = curr;
        mCompareData.pre = pre;
        mCompareData.title = title;
        renderData();
    }

    public void renderTrendData(ArrayList<TrafficTrendResponse.Trend> trendData, boolean isOneDay) {
        this.mTrendData = trendData;
        this.mIsOneDay = isOneDay;
        renderData();
    }

    public void renderDistributionData(ArrayList<TrafficDistributionResponse.Distribution> distributionData) {
        mDistributionData = distributionData;
        renderData();
    }

    /**
     * Clears and re-adds every row, so the order of the adds below is the display order and row
     * positions never change between renders.
     */
    private void renderData() {
        mExRowRepo.clear();

        //渲染表头
        mExRowRepo.addLast(new TrafficStatisticsCompareTitleRow(mContext, mCompareData));

        //渲染表体
        mExRowRepo.addLast(new TrafficStatisticsCompareListRow(mContext, mCompareData));

        //渲染分割线
        mExRowRepo.addLast(new TrafficStatisticsSplitRow(mContext));

        //渲染趋势图标题
        mExRowRepo.addLast(new TrafficStatisticsTitleRow(mContext, 3,
                mContext.getResources().getString(R.string.traffic_title_trend), mListener));

        //渲染趋势图柱状图
        mExRowRepo.addLast(new TrafficStatisticsTrendColumnRow(mContext, mTrendData, mIsOneDay, mRecyclerView));

        //渲染趋势图折线图
        mExRowRepo.addLast(new TrafficStatisticsTrendLineRow(mContext, mTrendData, mIsOneDay, mRecyclerView));

        //渲染分割线
        mExRowRepo.addLast(new TrafficStatisticsSplitRow(mContext));

        //渲染流量占比图标题
        String all = mCompareData.curr == null ? "" : mCompareData.curr.getAll();
        // With a total, for example "120", the plain title is followed by the distribution format
        // string filled with 120.
        String title = "".equals(all) ? mContext.getResources().getString(R.string.traffic_title_distribution) :
                mContext.getResources().getString(R.string.traffic_title_distribution) + String.format(mContext.getString(R.string.traffic_distribution_title), all);
        mExRowRepo.addLast(new TrafficStatisticsTitleRow(mContext, 6, title, mListener));

        //渲染流量占比图
        mExRowRepo.addLast(new TrafficStatisticsDistributionPieRow(mContext, mDistributionData));

        //渲染分割线
        mExRowRepo.addLast(new TrafficStatisticsSplitRow(mContext));

        // Notifies a full data change, since every row was replaced.
        notifyDataSetChanged();
    }
}
