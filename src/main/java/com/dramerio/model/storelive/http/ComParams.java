/*
 * Groups the constants for the store live HTTP calls: each endpoint URL is the shared host prefix
 * plus a path, and KEY adds this module's parameter names to those inherited from BaseParams.KEY.
 */
package com.dramerio.model.storelive.http;

import com.dramerio.model.thridpart.volley.BaseParams;

public interface ComParams {

    interface URL {
        String HOSTURL_STORELIVE = "https://api.storelive.example/shop_app/";

        String URL_StoreLive_List = HOSTURL_STORELIVE+"list_plan";
        String URL_StoreLive_Add = HOSTURL_STORELIVE+"add_plan";
        String URL_StoreLive_Edit = HOSTURL_STORELIVE+"edit_plan";
        String URL_StoreLive_Del = HOSTURL_STORELIVE+"del_plan";
        String URL_StoreLive_Share = HOSTURL_STORELIVE+"plan_info";
        String URL_StoreLive_Status = HOSTURL_STORELIVE+"plan_status";
    }

    interface KEY extends BaseParams.KEY {
        String STORE_ID="store_id";
        String DEVICE_ID="device_id";
        String DEVICE_AUTO_ID="device_auto_id";
        String CHANNEL_ID="channel_id";
        String OPEN_TIME="open_time";
        String PLAN_ID="plan_id";
        String PLAN_STATUS="plan_status";
    }

    /**
     * Declares no codes of its own, so every code comes from BaseParams.CODE.
     */
    interface CODE extends BaseParams.CODE{
    }

}
