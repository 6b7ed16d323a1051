/*
 * Builds the full request URLs for three device-channel endpoints by prefixing each API path with
 * HOST and handing the result, with "1", to Common's builderUrl.
 */
package com.dramerio.model.thridpart.http.manager.device;

import com.dramerio.model.thridpart.http.Common;

public class DeviceCommon extends Common{

    private static final String HOST = "http://api.vendor.example";

    public static String urlQueryStoreLimit(){
        return builderUrl(HOST + API.URL_store_limit,"1");
    }
    public static String urlStoreDeviceCheck(){
        return builderUrl(HOST + API.URL_store_device_check,"1");
    }
    public static String urlStoreDeviceBatchCheck(){
        return builderUrl(HOST + API.URL_store_device_batch_check,"1");
    }
    /**
     * Each path begins with "/" and ends with "?" and is joined to HOST by plain concatenation.
     */
    public static  interface API{
         String URL_store_limit = "/device/channel/limit/all?";
        String URL_store_device_check = "/device/channel/check?";
        //批量检查能否添加的接口
        String URL_store_device_batch_check = "/device/channel/batch_check?";
    }
}
