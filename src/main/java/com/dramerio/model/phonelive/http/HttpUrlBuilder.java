/*
 * Builds the GET URLs for the phone-live requests, using one lazily created instance that reuses
 * the parameter list inherited from HttpUrlBaseBuilder. Each builder method clears that list and
 * adds device_auto_id where the endpoint takes it. It then adds the common parameters with the
 * current user token from CPhoneLiveManager, encodes the pairs and joins them to the endpoint URL.
 */
package com.dramerio.model.phonelive.http;

import com.dramerio.model.phonelive.model.CPhoneLiveManager;
import com.dramerio.model.thridpart.volley.HttpUrlBaseBuilder;

public class HttpUrlBuilder extends HttpUrlBaseBuilder {
    private static HttpUrlBuilder instance;

    private HttpUrlBuilder() {

    }

    /**
     * synchronized so two first callers on different threads cannot create two instances.
     */
    public static synchronized HttpUrlBuilder getInstance() {
        if (instance == null) {
            instance = new HttpUrlBuilder();
        }
        return instance;
    }

    public String builderUrlPhoneLiveCreateSN() {
        // Clearing first is required: the instance is shared, so pairs left from the previous URL
        // would otherwise be sent again.
        this.clearBasicNameValuePairs();
        // This endpoint takes no device id, so only the common pairs are sent; the token is read
        // on each call, so a changed token applies to the next URL.
        this.addCommonParamsPairs("", "", CPhoneLiveManager.getInstance().getUserToken());
        return buildRequestUrl(ComParams.URL.URL_PhoneLive_CreateSN, encodeParamsToUrl(false).toString());
    }

    public String builderUrlPhoneLiveBindStatus(String device_auto_id) {
        this.clearBasicNameValuePairs();
        addBasicNameValuePairs(ComParams.KEY.DEVICE_AUTO_ID, device_auto_id);
        this.addCommonParamsPairs("", "", CPhoneLiveManager.getInstance().getUserToken());
        return buildRequestUrl(ComParams.URL.URL_PhoneLive_BindStatus, encodeParamsToUrl(false).toString());
    }

    public String builderUrlPhoneLiveInfo(String device_auto_id) {
        this.clearBasicNameValuePairs();
        addBasicNameValuePairs(ComParams.KEY.DEVICE_AUTO_ID, device_auto_id);
        this.addCommonParamsPairs("", "", CPhoneLiveManager.getInstance().getUserToken());
        return buildRequestUrl(ComParams.URL.URL_PhoneLive_PhoneInfo, encodeParamsToUrl(false).toString());
    }

    public String builderUrlPhoneLiveList(String device_auto_id) {
        this.clearBasicNameValuePairs();
        addBasicNameValuePairs(ComParams.KEY.DEVICE_AUTO_ID, device_auto_id);
        this.addCommonParamsPairs("", "", CPhoneLiveManager.getInstance().getUserToken());
        return buildRequestUrl(ComParams.URL.URL_PhoneLive_PhoneList, encodeParamsToUrl(false).toString());
    }
}
