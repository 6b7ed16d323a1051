/*
 * Builds request URLs for the event property and VRP endpoints from one shared instance. Each
 * builder method clears the inherited name/value pair list, adds its own parameters plus the
 * common ones with the user token from CVRPManager, and encodes them onto a fixed base address.
 */
package com.dramerio.model.vrp.http;

import com.dramerio.model.thridpart.http.Common;
import com.dramerio.model.thridpart.volley.HttpUrlBaseBuilder;
import com.dramerio.model.vrp.model.CVRPManager;

public class HttpUrlBuilder extends HttpUrlBaseBuilder {
	private static HttpUrlBuilder instance;

	private HttpUrlBuilder() {
	}

	public static synchronized HttpUrlBuilder getInstance() {
		if (instance == null)
			instance = new HttpUrlBuilder();
		return instance;
	}

    public String builderUrlEventProperty(String propertyIds){
        // The pair list lives on the shared instance, so clearing it first stops parameters from
        // an earlier build being sent again.
        clearBasicNameValuePairs();
        addBasicNameValuePairs(ComParams.KEY.PROPERTY_IDS,propertyIds);
        // The token is whatever CVRPManager.setUserToken last stored, or null if it has not been
        // called.
        addCommonParamsPairs("", "", CVRPManager.getInstance().getUserToken());
        return buildRequestUrl(ComParams.URL.HOSTURL_EVENT + ComParams.URL.URL_EVENT_PROPERTY,
                encodeParamsToUrl(false).toString());
    }

    public String builderUrlVRP(String propertyIds, String storeIds, String beginTime, String endTime){
        clearBasicNameValuePairs();
        addBasicNameValuePairs(ComParams.KEY.PROPERTY_IDS, propertyIds);
        addBasicNameValuePairs(ComParams.KEY.store_ids, storeIds);
        addBasicNameValuePairs(ComParams.KEY.start_time, beginTime);
        addBasicNameValuePairs(ComParams.KEY.end_time, endTime);
        addCommonParamsPairs("", "", "2", CVRPManager.getInstance().getUserToken());
        return buildRequestUrl("https://svc-two.example/event/vrp",
                encodeParamsToUrl(false).toString());
    }

    /**
     * Takes no parameters; IVRPHttpImpl sends the VRP values in the POST body instead.
     */
    public String builderUrlVRP_V2(){
        return Common.urlVRP();
    }
}
