/*
 * Groups the string constants used to build VRP requests: endpoint pieces under URL, request
 * parameter names under KEY, and a CODE type that only inherits the base codes.
 */
package com.dramerio.model.vrp.http;

import com.dramerio.model.thridpart.volley.BaseParams;

public interface ComParams {
    public interface URL{
        final static String HOSTURL_EVENT = "https://svc-one.example/";
        /**
         * Ends with '?' so that, placed after HOSTURL_EVENT, it can be followed directly by a
         * query string.
         */
        final static String URL_EVENT_PROPERTY = "event/property_list?";
        final static String URL_VRP = "/event/vrp";
    }

    /**
     * Extends the base key set, so the shared keys are also reachable through ComParams.KEY.
     */
    public interface KEY extends BaseParams.KEY {
        final static String PROPERTY_IDS = "property_ids";
        final static String PROPERTY_ID = "property_id";
        final static String PROPERTY_NAME = "property_name";
        final static String store_ids = "store_ids";
        final static String handle_count = "handle_count";
        final static String total_count = "total_count";
        final static String handle_count_statis = "handle_count_statis";
        final static String total_count_statis = "total_count_statis";
        final static String start_time = "start_time";
        final static String end_time = "end_time";
    }

    public interface CODE extends BaseParams.CODE {

    }
}
