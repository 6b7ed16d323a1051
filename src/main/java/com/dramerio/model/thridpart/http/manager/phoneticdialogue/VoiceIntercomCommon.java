/*
 * Builds the GET URL that asks the device API for the talk ability of one channel on one device,
 * sending the current login token and fixed client parameters.
 */
package com.dramerio.model.thridpart.http.manager.phoneticdialogue;

import com.dramerio.model.thridpart.http.Common;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.utils.AppMgrUtils;

/**
 * 语音对讲
 */
public class VoiceIntercomCommon extends Common {

    /**
     * Ends with "?" so the encoded parameter pairs can follow it directly.
     */
    public static String TALK = "/device/common/get_nvrchannel_abl_req?";

    public static String getTALKUrl(String device_auto_id, String channel_id) {
        NameValueUtils nv = new NameValueUtils();
        nv.put("token", AppMgrUtils.getInstance().getToken());
        nv.put("platform", "android");
        nv.put("source", "android");
        nv.put("av", "1");
        nv.put("device_auto_id", device_auto_id);
        nv.put("channel", channel_id);
        nv.put("abl_name", "talk");
        // The result is the fixed host, the TALK path, then the pairs from nv.
        return "http://base.api.example" + TALK + nv.toString(false);
    }
}
