/*
 * Builds the URL for the shake pictures list request from one shared, lazily created builder, and
 * attaches the user token held by CShakeManager.
 */
package com.dramerio.model.shake.http;

import com.dramerio.model.shake.model.CShakeManager;
import com.dramerio.model.thridpart.volley.HttpUrlBaseBuilder;

public class HttpUrlBuilder extends HttpUrlBaseBuilder {

    private static HttpUrlBuilder instance = null;

    private HttpUrlBuilder() {

    }

    public static synchronized HttpUrlBuilder getInstance() {
        if (instance == null) {
            instance = new HttpUrlBuilder();
        }
        return instance;
    }

    public String builderUrlShakePics() {
        // Parameter pairs stay on the shared builder between calls, so they are cleared first to
        // keep an earlier URL's values out. The token is read at call time and is null until
        // setUserToken runs.
        clearBasicNameValuePairs();
        addCommonParamsPairs("", "", CShakeManager.getInstance().getUserToken());
        return buildRequestUrl(ComParams.URL.HOSTURL_SHAKE + ComParams.URL.URL_SHAKE_PICS, encodeParamsToUrl(true).toString());
    }

}
