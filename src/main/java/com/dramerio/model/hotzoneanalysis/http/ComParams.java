/*
 * Holds the string constants shared by the hot-zone HTTP layer. KEY adds query parameter names to
 * the base key set, and CODE adds nothing to the base codes. URL holds the endpoints, each built
 * by appending a path to one host constant. HttpUrlBuilder reads STORE_ID and these URLs.
 */
package com.dramerio.model.hotzoneanalysis.http;

import com.dramerio.model.thridpart.volley.BaseParams;

public class ComParams {

    public interface KEY extends BaseParams.KEY {
        String STORE_ID = "store_id";
        String DEVICE_ID = "device_id";
        String DEVICE_AUTO_ID = "device_auto_id";
        String CHANNEL_ID = "channel_id";
        String PHONE_DEVICE_AUTO_ID = "phone_device_auto_id";
        String OPEN_TIME = "open_time";
        String PLAN_ID = "plan_id";
        String PLAN_STATUS = "plan_status";
    }

    /**
     * Kept so callers can reach the base codes through this type.
     */
    public interface CODE extends BaseParams.CODE {

    }

    public interface URL {
        /**
         * Every endpoint below is built from this host, so changing it moves all six.
         */
        String HOSTURL_HOTAREA = "https://analytics-api.example";
        public static final String URL_UrlreqeustgetALlHotDevice = HOSTURL_HOTAREA + "/hotarea/device/getall";
        public static final String URL_UrlreqeustBackImage = HOSTURL_HOTAREA + "/hotarea/setting/getbackimage";
        public static final String URL_GetPointArea = HOSTURL_HOTAREA + "/hotarea/setting/getpointarea";
        public static final String URL_GetPeopleCount = HOSTURL_HOTAREA + "/hotarea/analyze/getpeoplecount";
        public static final String URL_GetHotMap = HOSTURL_HOTAREA + "/hotarea/analyze/gethotmap";
        public static final String URL_GetHotStores = HOSTURL_HOTAREA + "/hotarea/device/getStoreAll";
    }


}
