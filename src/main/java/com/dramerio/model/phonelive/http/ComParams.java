/*
 * Holds string constants for the phone-live HTTP calls: URL forms each endpoint by appending a
 * path to one host prefix, KEY names query parameters, and CODE declares nothing of its own.
 */
package com.dramerio.model.phonelive.http;

import com.dramerio.model.thridpart.volley.BaseParams;

public class ComParams {

    public interface URL {
        String HOSTURL_PHONELIVE = "https://service.example/device/";
        String URL_PhoneLive_CreateSN = HOSTURL_PHONELIVE + "create_phone_sn"; //生成phone序列号
        String URL_PhoneLive_BindStatus = HOSTURL_PHONELIVE + "is_phone_bind"; //判断phone绑定状态
        String URL_PhoneLive_PhoneInfo = HOSTURL_PHONELIVE + "open_phone"; //通知服务端打开实体机
        String URL_PhoneLive_PhoneList = HOSTURL_PHONELIVE + "enterprise_phone"; //获取可用的实体机列表
    }

    /**
     * Extends BaseParams.KEY, so the base key names are also reachable here; HttpUrlBuilder uses
     * only DEVICE_AUTO_ID.
     */
    public interface KEY extends BaseParams.KEY {
        //phone盒子的唯一码
        String PHONE_DEVICE_AUTO_ID = "phone_device_auto_id";
        String DEVICE_AUTO_ID = "device_auto_id";
        String CHANNEL_ID = "channel_id";
        String OPEN_TIME = "open_time";
        String PLAN_STATUS = "plan_status";
        String PLAN_ID = "plan_id";
        String STORE_ID="store_id";
        String DEVICE_ID = "device_id";
    }

    public interface CODE extends BaseParams.CODE {
    }
}
