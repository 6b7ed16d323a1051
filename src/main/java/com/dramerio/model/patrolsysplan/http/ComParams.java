/*
 * Holds the string constants the plan module's request builders use. URL gives three service hosts
 * and the action paths appended to them. KEY gives the parameter names written into query strings
 * and form bodies, and CODE adds nothing to what BaseParams.CODE inherits. A URL is formed by
 * joining a host constant to an action constant, so each value here must match what the server
 * expects exactly.
 */
package com.dramerio.model.patrolsysplan.http;

import com.dramerio.model.thridpart.volley.BaseParams;

public interface ComParams {

    public interface URL {
        /**
         * Host for roles, attributes, adding events and the events of a picture; the other plan
         * calls use HOSTURL_PATROLSYS.
         */
        String HOSTURL_BASE = "https://base.service.example/";
        String HOSTURL_PATROLSYS = "https://inspect.service.example/";
        String URL_getRoleList = "role/roles?";
        String URL_getAttriList = "event/property_list?";
        String URL_AddEvent = "event/add_event?";

        //计划列表
        String URL_PLAN_LIST = "plan/all?";
        //图片列表
        String URL_PICS_LIST = "plan/pic_list?";
        //图片计划开始
        String URL_PLAN_START = "plan/start?";
        //图片计划关闭
        String URL_PLAN_CLOSE = "plan/close?";
        //图片计划删除
        String URL_PLAN_DELETE = "plan/delete?";
        //图片计划新增
        String URL_PLAN_ADD = "plan/add?";
        //智能抓取列表
        String URL_INTELLIGENT_LIST = "plan/store_intelligent?";
        //图片对应事件
        String URL_PICS_EVENT = "event/event_list_by_pic_id?";
        //计划封面图片接口地址
        String URL_Plan_Cover = "xundian/plan_cover?";
        //删除图片接口地址
        String URL_DEL_IMG = "plan/alarm/destroy";
        //删除图片host
        String HOSTURL_DEL_IMG = "https://alarm.service.example/";
        //删除计划图片
        String URL_DEL_PLAN_IMG = "plan/pic_delete?";

    }

    /**
     * Extends BaseParams.KEY, so the keys declared there can also be reached as ComParams.KEY.
     */
    public interface KEY extends BaseParams.KEY {
        String PLAN = "plan";
        String COVER = "cover";
        String PLAN_ORDER = "plan_order";
        String PLAN_ID = "plan_id";

        String PIC_URL = "pic_url";
        String EXEC_TIME = "exec_time";
        String PIC_ID = "pic_id";

        String ID = "id";
        String LIMIT = "limit";

        String USER_COUNT = "user_count";
        String STORE_LIST = "store_list";
        String STATUS = "status";
        String PAGE_SIZE = "page_size";
        String PAGE_LIMIT = "page_limit";

        String SHOPOWNER = "shoppowner";
        String CREATE_TIME = "create_time";
        String STORE = "store_name";
        String URL_PIC = "url";
        String STORE_ID = "store_id";

        String CHANNEL_ID = "channel_id";
        String DEVICE_AUTO_ID = "device_auto_id";
        String SCREENSHOT_TIME = "screenshot_time";
        /**
         * The constant name differs from its wire value: requests send this key as alarm_ids.
         */
        String IMG_ID = "alarm_ids";

        String ROLE_IDS = "role_ids";
        String ROLE_NAME = "role_name";
        String ROLE_ID = "role_id";
        String PROPERTY_NAME = "property_name";
        String PROPERTY_IDS = "property_ids";
        String PROPERTY_ID = "property_id";
        String EVENT_TYPE = "event_type";
        String EVENT_DESCRIPTION = "event_description";
        /**
         * Sent with PLAN_ID in the form body of requestDelImg, which passes all the image ids as
         * one string under this key.
         */
        String PLAN_IMG_IDS = "ids";
        String PLAN_PIC_IDS = "plan_pic_ids";
        String ADDR = "addr";
        String COVER_ITEM = "cover_item";
        String MODULE_FLAG = "module_flag";


    }

    public interface CODE extends BaseParams.CODE {

    }
}
