/*
 * Totals for the current period and the previous period, used to fill the compare rows.
 */
package com.dramerio.model.traffic.utils;

import com.dramerio.model.thridpart.http.manager.traffic.entity.TrafficTotalResponse;

/**
 * 本期与上期车流总览，title 为上期的日期区间
 */
public class CompareData {
    public TrafficTotalResponse.Total curr;
    public TrafficTotalResponse.Total pre;
    public String title;
}
