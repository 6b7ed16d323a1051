/*
 * Lazily created, synchronized singleton that builds the logger submission address. Each call
 * resets the inherited parameter list, adds the source and common parameters (including the
 * current app token), and joins the encoded query to the logger host and path.
 */
package com.dramerio.model.thridpart.logger.http;

import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.volley.HttpUrlBaseBuilder;

public class HttpUrlBuilder extends HttpUrlBaseBuilder {

	private static HttpUrlBuilder instance;

	private HttpUrlBuilder() {}

	public static synchronized HttpUrlBuilder getInstance() {
		if (instance == null)
			instance = new HttpUrlBuilder();
		return instance;
	}
	
	public String builderUrlLogger() {
		// The single shared instance reuses one parameter list, so clearing it first stops pairs
		// from earlier calls from piling up in this address.
		clearBasicNameValuePairs();
		
		addBasicNameValuePairs("source", "android");
 		addCommonParamsPairs("", "", "2", AppMgrUtils.getInstance().getToken());
 		return buildRequestUrl(ComParams.URL.HOSTURL_LOGGER + ComParams.URL.URL_LOGGER_INFO, encodeParamsToUrl(false).toString());
	}

}
