/*
 * Constant tables for the guard HTTP layer. URL holds hosts and paths that HttpUrlBuilder joins by
 * plain string concatenation, and some entries are full URLs used without a host. KEY holds
 * request parameter names on top of those inherited from BaseParams.KEY. CODE adds nothing to
 * BaseParams.CODE.
 */
package com.dramerio.model.guard.http;

import com.dramerio.model.thridpart.volley.BaseParams;

public interface ComParams {
    public interface URL {
        public static final String HOSTURL_GUARD = "https://alarm.api.example/";
        public static final String HOSTURL_GUARD_NEW = "https://fangdao.alarm.api.example";
        public static final String HOSTURL_GUARD_V2 = "https://fangdao.alarm.api.example/";
        public static final String URL_GUARD_LIST = "motion/plan_list?";
        public static final String URL_GUARD_LIST_V2 = "plan/all?";
        public static final String URL_GUARD_PICS = "motion/motion_list?";
        public static final String URL_GUARD_PICS_NEW = "/plan/alarm/cursor?";
        public static final String URL_GUARD_RECEIVER = "motion/receiver_list?";
        public static final String URL_GUARD_ADD = "motion/add_plan?";
        /**
         * A complete URL passed to buildRequestUrl without any host; URL_fangdao_edit and
         * URL_GUARD_device work the same way.
         */
        public static final String URL_fangdao_ADD = "https://fangdao.alarm.api.example/plan/add";
        public static final String URL_GUARD_EDIT = "motion/edit_plan?";
        public static final String URL_fangdao_edit = "https://fangdao.alarm.api.example/plan/edit";
        public static final String URL_GUARD_DEL = "motion/del_plan?";
        public static final String URL_GUARD_DEL_NEW = "/plan/destroy?";
        public static final String URL_GUARD_OPEN = "motion/open_plan?";
        public static final String URL_GUARD_OPEN_NEW = "/plan/open?";
        public static final String URL_GUARD_CLOSE = "motion/close_plan?";
        public static final String URL_GUARD_CLOSE_NEW = "/plan/close?";
        public static final String URL_GUARD_DEL_GRARD_IMG = "motion/del_motion";
        /**
         * Ends in a slash so that appending URL_GET_ALL_RECE_PEOPLE yields one separator.
         */
        public static final String URL_HOST_GET_ALL_PEOPLE = "https://auth.api.example/";
        public static final String URL_GUARD_device = "https://fangdao.alarm.api.example/plan/device/all";
        public static final String URL_GET_ALL_RECE_PEOPLE = "b/userlist";
    }

    public interface KEY extends BaseParams.KEY {
        public static final String COUNT = "count";
        public static final String CURSOR = "cursor";
        public static final String PLAN_ID = "plan_id";
        public static final String USER_ID = "user_id";
        /**
         * The constant's name and its value differ: the key sent on the wire is alarm_ids, which
         * carries the picture IDs in deletePicture.
         */
        public static final String IMG_ID = "alarm_ids";
        public static final String STATUS = "status";
        public static final String STORE_ID = "store_id";
        public static final String PIC_ID = "pic_id";
        public static final String STORE_NAME = "store_name";
        public static final String PIC_URL = "pic_url";
        public static final String PIC_UPLOAD_TIME = "pic_upload_time";
        public static final String SCREENSHOT_TIME = "screenshot_time";
        public static final String CREATE_TIME = "create_time";
        public static final String execute_cycle = "execute_cycle";
        public static final String devices = "devices";
        public static final String START_TIME = "start_time";
        public static final String END_TIME = "end_time";
        /**
         * The POST field for receiver user IDs in add and edit.
         */
        public static final String USER_IDS = "user_ids";
    }

    /**
     * Empty, so only the codes inherited from BaseParams.CODE are reachable through it.
     */
    public interface CODE extends BaseParams.CODE {

    }
}
