/*
 * Constants for the analyzer host, request paths and query parameter names used by the colum
 * request code. The colum HttpUrlBuilder joins HOSTURL_ANALYZER with URL_ANALYZER_hour or
 * URL_ANALYZER_hour_PK, and each path ends in "?" for the encoded query.
 */
package com.dramerio.model.traffic.http.colum;

import com.dramerio.model.thridpart.volley.BaseParams;

public interface ComParams   {

    /**
     * Some paths repeat values from the ComParams in com.dramerio.model.traffic.http. Each copy is
     * separate, so changing one leaves the other as it is.
     */
    public interface URL {
        String HOSTURL_ANALYZER = "https://report.api.vendor.example/";
        String URL_ANALYZER = "keliu/store/daily/sum?";
        String URL_ANALYZER_PK = "keliu/store/daily/detail?";
        String URL_ANALYZER_hour_PK = "cheliu/store/hourly/detail?";
        String URL_ANALYZER_hour = "cheliu/store/hourly/sum?";
        String URL_ANALYZER_device = "keliu/entry/device/all?";
        String keliu_store_ranking = "keliu/store/ranking?";
        String pos_trade_statistic_add = "trade/statistic/add?";
        String trade_statistic_destroy = "trade/statistic/destroy?";
        String trade_statistic_cursor = "trade/statistic/cursor?";
    }

    /**
     * Extends BaseParams.KEY, so the shared base keys are also reachable through this interface.
     * CODE likewise declares nothing beyond BaseParams.CODE.
     */
    public interface KEY extends BaseParams.KEY{
        String STORE_ID = "store_id";
        String STORE_IDS = "store_ids";
        String DATE = "date";
        String START_TIME = "start_time";
        String END_TIME = "end_time";
        String ITEMS = "items";
        String ENTER_COUNT = "enter_count";
        String LEAVE_COUNT = "leave_count";
        String PASS_COUNT = "pass_count";
        String TIME = "time";
        String HOUR = "hour";
    }

    public interface CODE extends BaseParams.CODE {

    }
}
