/*
 * Builds full request URLs for the device share endpoints from one lazily created shared instance.
 * Each builder clears the parameter pairs inherited from HttpUrlBaseBuilder, adds its own pairs
 * and the common pairs with a user token, then joins host, path and encoded query through
 * buildRequestUrl. The pair list lives in the single instance, so one build must finish before the
 * next begins.
 */
package com.dramerio.model.sharedevice.http;

import android.text.TextUtils;

import com.dramerio.model.sharedevice.model.CShareDeviceManager;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.volley.HttpUrlBaseBuilder;

public class HttpUrlBuilder extends HttpUrlBaseBuilder {

    private static HttpUrlBuilder instance = null;

    private HttpUrlBuilder() {

    }

    /**
     * Synchronized so two threads cannot each create an instance on first use.
     */
    public static synchronized HttpUrlBuilder getInstance() {
        if (null == instance) {
            instance = new HttpUrlBuilder();
        }
        return instance;
    }

    /**
     * 分享设备的列表
     */
    public String builderUrlSharedeviceList() {
        // Clearing first keeps pairs from the previous build out of this URL.
        clearBasicNameValuePairs();
        // Takes the token from CShareDeviceManager, while the other builders use AppMgrUtils.
        addCommonParamsPairs("", "", CShareDeviceManager.getInstance().getUserToken());
        return buildRequestUrl(ComParams.URL.HOSTURL_Sharedevice + ComParams.URL.URL_Sharedevice_LIST, encodeParamsToUrl(false).toString());
    }

    /**
     * 检查该设备是否被分享
     */
    public String builderUrlShareCheckDevice(String deviceautoid) {
        clearBasicNameValuePairs();
        addBasicNameValuePairs(ComParams.KEY.device_auto_id, deviceautoid);
        addCommonParamsPairs("", "", AppMgrUtils.getInstance().getToken());
        return buildRequestUrl(ComParams.URL.HOSTURL_Sharedevice + ComParams.URL.URL_Sharecheckdevice, encodeParamsToUrl(false).toString());
    }

    /**
     * 分享设备的删除与允许
     */
    public String builderUrlShareCheckDel(String deviceautoid, String id, int type) {
        clearBasicNameValuePairs();
        // Empty or null ids are left out of the query instead of sent blank. Status is always
        // sent; for example, type 1 becomes "1".
        if (!TextUtils.isEmpty(deviceautoid)) {
            addBasicNameValuePairs(ComParams.KEY.device_auto_id, deviceautoid);
        }
        if (!TextUtils.isEmpty(id)) {
            addBasicNameValuePairs("id", id);
        }
        addBasicNameValuePairs("status", "" + type);
        addCommonParamsPairs("", "", AppMgrUtils.getInstance().getToken());
        return buildRequestUrl(ComParams.URL.HOSTURL_Sharedevice + ComParams.URL.URL_Shareapplystatus, encodeParamsToUrl(false).toString());
    }

    /**
     * 添加分享设备
     */
    public String builderUrlAddShareDevice(String storeID, String deviceautoid, String alias) {
        clearBasicNameValuePairs();
        addBasicNameValuePairs(ComParams.KEY.store_id, storeID);
        addBasicNameValuePairs(ComParams.KEY.device_auto_id, deviceautoid);
        addBasicNameValuePairs(ComParams.KEY.device_alias, alias);
        addCommonParamsPairs("", "", AppMgrUtils.getInstance().getToken());
        // Unlike the other builders, this one passes true to encodeParamsToUrl.
        return buildRequestUrl(ComParams.URL.HOSTURL_Sharedevice + ComParams.URL.URL_Sharedeviceadd, encodeParamsToUrl(true).toString());
    }


}
