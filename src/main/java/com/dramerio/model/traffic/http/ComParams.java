/*
 * Holds the constant host addresses, relative request paths and query parameter names for the
 * traffic HTTP calls. Each path ends with "?" so an encoded query string can follow it directly,
 * and a full URL is a host constant followed by one path. KEY and CODE extend the BaseParams
 * interfaces, so they expose the shared base keys and codes alongside the ones declared here.
 */
package com.dramerio.model.traffic.http;

import com.dramerio.model.thridpart.volley.BaseParams;

public interface ComParams {

    public interface URL {
        String HOSTURL_PASSENGER = "https://report.api.vendor.example/";
        String HOSTURL_PASSENGER_Standard = "https://standard.api.vendor.example/";

        String URL_PASSENGER_DATA = "keliu/count_list?";
        String URL_PASSENGER_INTO = "keliu/entry_count_by_day?";
        String URL_PASSENGER_SIDE = "keliu/pass_count_by_day?";

        String URL_TOTAL_DAILY = "cheliu/store/daily/sum?";
        String URL_DETAIL_DAILY = "cheliu/store/daily/detail?";
        String URL_TOTAL_HOURLY = "cheliu/store/hourly/sum?";
        String URL_DETAIL_HOURLY = "cheliu/store/hourly/detail?";

        String URL_STORE_LIST = "cheliu/device/store/id?";
    }

    public interface KEY extends BaseParams.KEY {
        String STORE_ID = "store_id";
        String STORE_IDS = "store_ids";
        String DATE = "date";
        String START_DATE = "start_date";
        String END_DATE = "end_date";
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
