/*
 * Builds the request URLs for the phone live camera endpoints on one fixed base host.
 * Parameterless URLs go through the inherited builderUrl with "1", while the device-specific ones
 * assemble their own query from device_auto_id, the current token from AppMgrUtils and fixed
 * platform, source and av values. Each API path ends in "?" so the query string can be appended
 * directly.
 */
package com.dramerio.model.thridpart.http.manager.phonelive;

import com.dramerio.model.thridpart.http.Common;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.utils.AppMgrUtils;

public class PhoneLiveCommon extends Common {
    public interface API {
        String GET_BIND_CAMERA = "/device/enterprise_phone?";// 获取绑定摄像头列表
        String CREATE_PHONE_SN = "/device/create_phone_sn?";// 获取手机直播SN
        String OPEN_PHONE = "/device/open_phone?";// 打开摄像头
        String IS_PHONE_BIND = "/device/is_phone_bind?";// 查询手机是否绑定摄像头
    }

    /**
     * 获取绑定摄像头列表
     */
    public static String getBindCameraURL() {
        // This overload carries no device_auto_id; PhoneLiveManager.getBindCamera supplies its
        // parameters separately.
        return builderUrl("https://base.api.example" + API.GET_BIND_CAMERA, "1");
    }

    /**
     * 获取绑定摄像头列表
     */
    public static String getBindCameraURL(String device_auto_id) {
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("device_auto_id", device_auto_id);
        // The token is read at call time, so each URL carries whichever token AppMgrUtils holds
        // when it is built.
        nameValueUtils.put("token", AppMgrUtils.getInstance().getToken());
        nameValueUtils.put("platform", "android");
        nameValueUtils.put("source", "android");
        nameValueUtils.put("av", "1");
        // Same query as is_phone_bind and openPhoneUrl; only the path differs.
        return "https://base.api.example" + API.GET_BIND_CAMERA + nameValueUtils.toString(false);
    }

    /**
     * 获取手机直播SN
     */
    public static String phoneLiveCreateSN() {
        return builderUrl("https://base.api.example" + API.CREATE_PHONE_SN, "1");
    }

    /**
     * 查询是否已绑定
     */
    public static String is_phone_bind(String device_auto_id) {
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("device_auto_id", device_auto_id);// 要查询的手机直播摄像头ID
        nameValueUtils.put("token", AppMgrUtils.getInstance().getToken());
        nameValueUtils.put("platform", "android");
        nameValueUtils.put("source", "android");
        nameValueUtils.put("av", "1");
        return "https://base.api.example" + API.IS_PHONE_BIND + nameValueUtils.toString(false);
    }

    /**
     * 打开摄像头
     */
    public static String openPhoneUrl(String device_auto_id) {
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("device_auto_id", device_auto_id);
        nameValueUtils.put("token", AppMgrUtils.getInstance().getToken());
        nameValueUtils.put("platform", "android");
        nameValueUtils.put("source", "android");
        nameValueUtils.put("av", "1");
        // PhoneLiveManager.requestPhoneCameraInfo calls this, so that request goes to the
        // open_phone path.
        return "https://base.api.example" + API.OPEN_PHONE + nameValueUtils.toString(false);
    }

}
