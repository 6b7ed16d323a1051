/*
 * Holds the string constants shared by the leave-post HTTP layer. KEY names the query and form
 * fields that HttpUrlBuilder and CLeavePostHttpImpl put into requests. URL holds the host and path
 * pieces that HttpUrlBuilder joins as host plus path before adding the encoded query. CODE adds
 * nothing to BaseParams.CODE.
 */
package com.dramerio.model.leavepost.http;

import com.dramerio.model.thridpart.volley.BaseParams;

public interface ComParams {
    public interface CODE extends BaseParams.CODE {

    }

    public interface KEY extends BaseParams.KEY {
        String STATUS = "status";
        String STORE_NAME = "store_name";
        String STORE_ID = "store_id";
        String PLAN_ID = "plan_id";
        String START_TIME = "start_time";
        String EXECUTE_CYCLE = "execute_cycle";
        String END_TIME = "end_time";
        String CREATE_TIME = "create_time";

        String DEVICES = "devices";
        String PIC_URL = "pic_url";
        String PIC_UPLOAD_TIME = "pic_upload_time";
        String SCREENSHOT_TIME = "screenshot_time";
        String PIC_ID = "pic_id";

        String COUNT = "count";
        String CURSOR = "cursor";

        String USER_ID = "user_id";
        String USER_IDS = "user_ids";
        /**
         * The constant name and the wire value differ: IMG_ID sends the key alarm_ids, used when
         * deleting pictures.
         */
        String IMG_ID = "alarm_ids";
    }

    public interface URL {
        String HOSTURL_LEAVEPOST = "http://leavepost.example/";

        /**
         * The plan paths end in '?' ahead of the query string, which buildRequestUrl receives
         * separately. URL_LEAVEPOST_DEL_GRARD_IMG and URL_GET_ALL_RECE_PEOPLE have no trailing
         * '?'.
         */
        String URL_LEAVEPOST_LIST = "plan/all?";
        String URL_LEAVEPOST_PICS = "plan/alarm/cursor?";
        String URL_LEAVEPOST_RECEIVER = "plan/receiver/all?";

        String URL_LEAVEPOST_ADD = "plan/add?";
        String URL_LEAVEPOST_EDIT = "plan/edit?";
        String URL_LEAVEPOST_DEL = "plan/destroy?";
        String URL_LEAVEPOST_DEL_GRARD_IMG = "plan/alarm/destroy";
        String URL_LEAVEPOST_OPEN = "plan/open?";
        String URL_LEAVEPOST_CLOSE = "plan/close?";

        String URL_LEAVEPOST_DEVICES = "plan/device/all?";

        String URL_HOST_GET_ALL_PEOPLE = "http://account.example/";
        String URL_GET_ALL_RECE_PEOPLE = "user/user_list2";
    }
}
