/*
 * Lazily created singleton that builds the GET URL for the store list request, using the user
 * token held by CPassengerManager.
 */
package com.dramerio.model.traffic.http;

import com.dramerio.model.thridpart.volley.HttpUrlBaseBuilder;
import com.dramerio.model.traffic.model.CPassengerManager;

public class HttpUrlBuilder extends HttpUrlBaseBuilder {

    private static HttpUrlBuilder instance = null;

    public static synchronized HttpUrlBuilder getInstance() {
        if (instance == null) {
            instance = new HttpUrlBuilder();
        }
        return instance;
    }

    private HttpUrlBuilder() {
    }

    // storeList
    public String builderUrlPassengerStoreList() {
        // Query pairs live on the one shared instance, so they are cleared first; otherwise pairs
        // from the previous build would be encoded into this URL.
        this.clearBasicNameValuePairs();
        this.addCommonParamsPairs("", "", CPassengerManager.getInstance().getUserToken());
        return this.buildRequestUrl(ComParams.URL.HOSTURL_PASSENGER_Standard + ComParams.URL.URL_STORE_LIST, this.encodeParamsToUrl(false).toString());
    }
}
