/*
 * The statistics page implements this to react to row clicks.
 */
package com.dramerio.model.traffic.listener;

/**
 * 车流统计页各区块的点击与排行条件回调
 */
public interface TrafficStatisticsListener {
    void onTrendClick();

    void onDistributionClick();

    void onSortTypeClick(int sortType);

    void onAllStoreClick();

    void onSortCondition(int sortCondition);
}
