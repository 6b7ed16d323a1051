package com.dramerio.model.event.http;

import com.dramerio.model.thridpart.volley.BaseParams;

public interface ComParams {

    /**
     * Adds no codes of its own; it lets event code reach the inherited BaseParams.CODE constants
     * through ComParams.
     */
    interface CODE extends BaseParams.CODE {
    }

    interface URL {
        String HOSTURL_EVENT = "https://event.api.dramerio.com/";
        String URL_EVENT_LIST = "event/all?";
        String URL_EVENT_STORE = "store/event/count?";
        String URL_EVENT_DEAL = "event/handle?";
        String URL_EVENT_COMMENT = "comment/add?";
        String URL_EVENT_DETAIL = "event/detail?";
        String URL_EVENT_PROPERTY = "property/all?";
        String URL_SERIOUS_EVENT_PROPERTY = "property/serious/all?";  //重大事件

        String URL_EVENT_CREATE = "event/add?";
        String URL_DEL_EVENT = "event/destroy?";
    }

    interface KEY extends BaseParams.KEY {
        String CHANNEL_ID = "channel_id";
        String DEVICE_AUTO_ID = "device_auto_id";
        String EVENT_FLAG = "event_flag";
        String EVENT_TYPE_IDS = "event_type_ids";
        String EVENT_PROPERTY_IDS = "property_ids";
        String EVENT_START_TIME = "start_time";
        String EVENT_END_TIME = "end_time";
        String EVENT_KEY = "event_key";
        String EVENT_COUNT = "count";
        String EVENT_CURSOR = "cursor";
        String EVENT_PRIORITY = "priority";
        String EVENT_STORE_IDS = "store_ids";
        String EVENT_WAIT = "wait";// 表示是否为待处理的异常事件，数字为1是表示待处理异常事件
        String EVENT_TYPE = "event_type";
        String EVENT_HANDLE = "event_handle";// 事件处理
        String EVENT_HANDLE_STATUS = "handle_status";// 事件处理状态
        String EVENT_CARBON_COPY = "carbon_copy";// 抄送人
        String EVENT_SCORE = "score";
        String HANDLE_CONCLUSION = "handle_conclusion";// 事件处理结论
        String EVENT_DESCRIPTION = "event_description";
        String PIC_ID = "pic_id";
        String TYPE = "type";
        String USER_IDS = "user_ids";
        String EVENT_STATE = "event_state";
        String EVENT_HANDLER_NAME = "handler_name";
        String STORE_NAME = "store_name";  // 店铺名称
        String CREATE_TIME = "create_time";
        /**
         * Has the same wire name as EVENT_PROPERTY_IDS, so either constant produces the same key;
         * the same is true of STORE_NAME and EVENT_STORE_NAME, and of PIC_ID and EVENT_PIC_ID.
         */
        String PROPERTY_IDS = "property_ids";
        String STORE_ID = "store_id";
        String PROPERTY_NAME = "property_name";  //异常类型名称
        String EVENT_MINE = "mine";
        String HANDLE_RESULT = "handle_result";// 处理结果
        String EVENT_STORE_NAME = "store_name";  //异常事件所属店铺名称
        String EVENT_PIC_ID = "pic_id"; //事件相关图片id
        String USER_ID = "user_id";
        String PROPERTY_ID = "property_id";
        String ENENT_CONTENT = "content";
        String PIC_BUCKET = "pic_bucket";
        String PIC_CAPACITY = "pic_capacity";
        String PIC_CLOUD_TYPE = "pic_cloud_type";
        String PIC_INFO = "pic_info";
        String PIC_NAME = "pic_name";
        String PIC_URL = "pic_url";
    }
}
