/*
 * Builds the GET URLs for the hot-zone endpoints through a single shared instance. Each method
 * follows the same order: clear the parameter pairs, add the endpoint's own pairs, add the common
 * pairs with the current user token from CHotAnalysisManager, then encode the pairs and join them
 * to the endpoint URL. The clear step comes first so pairs from the previous build do not leak
 * into the next URL.
 */
package com.dramerio.model.hotzoneanalysis.http;

import com.dramerio.model.hotzoneanalysis.model.CHotAnalysisManager;
import com.dramerio.model.thridpart.volley.HttpUrlBaseBuilder;

public class HttpUrlBuilder extends HttpUrlBaseBuilder {

    private static HttpUrlBuilder instance;

    private HttpUrlBuilder() {
    }

    /**
     * Synchronized lazy creation, so concurrent first calls still yield one instance.
     */
    public synchronized static HttpUrlBuilder getInstance() {
        if (instance == null) {
            instance = new HttpUrlBuilder();
        }
        return instance;
    }

    public String builderUrlreqeustBackImage(String sn) {
        clearBasicNameValuePairs();
        addBasicNameValuePairs("sn", sn);
        // The token is read on every build, so a token change shows up in the next URL without any
        // reset here.
        addCommonParamsPairs("", "", CHotAnalysisManager.getInstance().getUserToken());
        // Passes false to encodeParamsToUrl, as the device-list and point-area builders do; the
        // people-count, heat-map and store builders pass true.
        return buildRequestUrl(ComParams.URL.URL_UrlreqeustBackImage, encodeParamsToUrl(false).toString());
    }



    public String builderUrlAllHotDeviceByStoreId(String store_id) {
        clearBasicNameValuePairs();
        addBasicNameValuePairs(ComParams.KEY.STORE_ID, store_id);
        // The type value is fixed at "1" for every store.
        addBasicNameValuePairs("type", "1");
        addCommonParamsPairs("", "", CHotAnalysisManager.getInstance().getUserToken());
        return buildRequestUrl(ComParams.URL.URL_UrlreqeustgetALlHotDevice, encodeParamsToUrl(false).toString());
    }

    public String builderUrlGetPointArea(String sn) {
        clearBasicNameValuePairs();
        addBasicNameValuePairs("sn", sn);
        addCommonParamsPairs("", "", CHotAnalysisManager.getInstance().getUserToken());
        return buildRequestUrl(ComParams.URL.URL_GetPointArea, encodeParamsToUrl(false).toString());
    }

    public String builderUrlGetPeopleCount(String sn, String step, String start_time, String end_time) {
        clearBasicNameValuePairs();
        addBasicNameValuePairs("sn", sn);
        addBasicNameValuePairs("step", step);
        // Widens the range to whole days: a day D for both bounds becomes D 00:00:00 to D
        // 23:59:59, covering that full day.
        addBasicNameValuePairs("start_time", start_time+" 00:00:00");
        addBasicNameValuePairs("end_time", end_time+" 23:59:59");
        addCommonParamsPairs("", "", CHotAnalysisManager.getInstance().getUserToken());
        return buildRequestUrl(ComParams.URL.URL_GetPeopleCount, encodeParamsToUrl(true).toString());
    }


    public String builderUrlGetHotMap(String sn,String start_time, String end_time) {
        clearBasicNameValuePairs();
        addBasicNameValuePairs("sn", sn);
        addBasicNameValuePairs("start_time", start_time+" 00:00:00");
        // Same whole-day widening as the people-count builder, so end_time is inclusive of its
        // entire day.
        addBasicNameValuePairs("end_time", end_time+" 23:59:59");
        addCommonParamsPairs("", "", CHotAnalysisManager.getInstance().getUserToken());
        return buildRequestUrl(ComParams.URL.URL_GetHotMap, encodeParamsToUrl(true).toString());
    }


    public String builderUrlAllHotStores( ) {
        clearBasicNameValuePairs();
        // No endpoint-specific pairs, only the common ones carrying the token.
        addCommonParamsPairs("", "", CHotAnalysisManager.getInstance().getUserToken());
        return buildRequestUrl(ComParams.URL.URL_GetHotStores, encodeParamsToUrl(true).toString());
    }

}
