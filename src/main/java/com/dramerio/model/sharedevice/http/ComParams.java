/*
 * Holds the request parameter names and endpoint paths for the device share module as constants in
 * nested interfaces.
 */
package com.dramerio.model.sharedevice.http;

import com.dramerio.model.thridpart.volley.BaseParams;

public class ComParams {
    /**
     * Extends the base key set so callers reach both the shared keys and the module keys through
     * one type.
     */
    public interface KEY extends BaseParams.KEY {
        String device_auto_id = "device_auto_id";
        String device_alias = "alias";
        String store_id = "store_id";
    }

    public interface URL {
        /**
         * The endpoint constants below are relative paths that HttpUrlBuilder joins onto this
         * host.
         */
        public static final String HOSTURL_Sharedevice = "https://base.sharedevice.example/";//设备分享模块

        public static final String URL_Sharedevice_LIST = "device/share_apply_list?";//分享设备列表
        public static final String URL_Sharecheckdevice = "device/share_check_device?";//检查设备是否被分享
        public static final String URL_Sharedeviceadd = "device/share_apply";//添加被分享设备
        public static final String URL_Shareapplystatus = "device/share_apply_status";//分享同意与忽略
    }

    public interface CODE extends BaseParams.CODE {
    }
}
