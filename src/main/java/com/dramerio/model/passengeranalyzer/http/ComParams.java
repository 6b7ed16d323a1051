/*
 * Groups the constant names used to build analyzer requests. KEY holds parameter and field names
 * and extends the base key set. CODE is an empty extension of the base codes. URL holds two host
 * roots and the relative endpoint paths that HttpUrlBuilder joins to them.
 */
package com.dramerio.model.passengeranalyzer.http;

import com.dramerio.model.thridpart.volley.BaseParams;

public interface ComParams {
    interface KEY extends BaseParams.KEY {
        String STORE_ID = "store_id";
        String STORE_IDS = "store_ids";

        String START_TIME = "start_time";
        String END_TIME = "end_time";

        String TIME = "time";

        String DATE = "date";
        String HOUR = "hour";
        String ENTER_COUNT = "enter_count";
        String LEAVE_COUNT = "leave_count";
        String PASS_COUNT = "pass_count";
        String ITEMS = "items";

    }

    interface CODE extends BaseParams.CODE {
    }

    interface URL {

        /**
         * Host for most endpoints. The new statistic and hourly summary paths are joined to the
         * second host instead.
         */
        String HOSTURL_ANALYZER = "https://report.api.passenger.example/";

        String HOSTURL_ANALYZER_NEW = "https://standard.api.passenger.example/";

        /**
         * Every path ends in "?" so the encoded parameters can follow it directly.
         */
        String URL_ANALYZER_device = "keliu/entry/device/all?";

        String URL_ANALYZER = "keliu/store/daily/sum?";//客流统计
        String URL_ANALYZER_NEW = "keliu/statistic/summary?";//客流统计
        String URL_ANALYZER_PK = "keliu/store/daily/detail?";//客流PK
        String URL_ANALYZER_hour_NEW = "keliu/statistic/hourly/summary?";//分时客流统计
        String URL_ANALYZER_hour = "keliu/store/hourly/sum?";//分时客流统计
        String URL_ANALYZER_hour_PK = "keliu/store/hourly/detail?";//分时客流PK

        String pos_trade_statistic_add = "trade/statistic/add?";//添加POS流水记录
        String trade_statistic_cursor = "trade/statistic/cursor?";//POS流水记录
        String keliu_query = "keliu/store/query?";//客流查询
        String keliu_store_ranking = "keliu/store/ranking?";//门店排行
        String trade_statistic_destroy = "trade/statistic/destroy?";//删除POS流水记录
    }
}
