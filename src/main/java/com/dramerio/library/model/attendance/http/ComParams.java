/*
 * Collects the constants the attendance requests share: the service host, the endpoint paths
 * joined to it, and parameter key names added on top of the base KEY set.
 */
package com.dramerio.library.model.attendance.http;

import com.dramerio.model.thridpart.volley.BaseParams;

public interface ComParams {

    interface URL {
        /**
         * Each path below is appended to this host, and each path ends in "?" ahead of the encoded
         * query string.
         */
        String HOSTURL_attendance = "https://signin-api.example/";

        // POST签到记录接口
        String URL_sign = "sign/sign_record?";
        // GET门店签到记录详情接口
        String URL_signDetail = "sign/sign_store_list?";
        // GET员工列表接口
        String URL_UserDetail = "sign/sign_user_list?";
        // POST签到
        String URL_attendance = "sign/post_sign?";
        // GET我的签到记录接口
        String URL_signMy = "sign/my_sign_list?";
        //  GET判断用户是门店管理员或者平台管理员接口
        String URL_permisson = "sign/is_manager?";
        //  GET获取门店接口
        String URL_store = "sign/get_store?";
    }

    /**
     * Adds no codes of its own and only exposes BaseParams.CODE under this module's interface.
     */
    interface CODE extends BaseParams.CODE {

    }

    interface KEY extends BaseParams.KEY {
        String START_TIME = "start_time";
        String END_TIME = "end_time";
        String DATE = "date";
        String HOUR = "hour";
        String ITEMS = "items";
        String ENTER_COUNT = "enter_count";
        String PASS_COUNT= "pass_count";
        String LEAVE_COUNT = "leave_count";
        String TIME = "time";
        String STORE_IDS = "store_ids";
        String STORE_ID = "store_id";
    }
}
