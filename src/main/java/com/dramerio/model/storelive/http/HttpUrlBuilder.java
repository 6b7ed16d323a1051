/*
 * Builds request URLs for the store live endpoints on top of HttpUrlBaseBuilder, through one
 * lazily created singleton whose getInstance is synchronized. Each builder method clears the pairs
 * held by that instance, adds the common parameters with the current user token from
 * CStoreLiveManager, encodes them and joins them to the endpoint URL. Clearing first matters
 * because the pairs live in the shared instance and would otherwise carry over from the previous
 * URL.
 */
package com.dramerio.model.storelive.http;

import com.dramerio.model.storelive.model.CStoreLiveManager;
import com.dramerio.model.thridpart.volley.HttpUrlBaseBuilder;

public class HttpUrlBuilder extends HttpUrlBaseBuilder {

    private static HttpUrlBuilder instance = null;

    public static synchronized HttpUrlBuilder getInstance() {
        if (null == instance) {
            instance = new HttpUrlBuilder();
        }
        return instance;
    }

    private HttpUrlBuilder (){
        super();
    }

    public String builderUrlStoreLiveList() {
        clearBasicNameValuePairs();
        // The token is read on every call, so a URL built after the token changes carries the new
        // one; the first two arguments are passed empty.
        addCommonParamsPairs("","", CStoreLiveManager.getInstance().getUserToken());
        return buildRequestUrl(ComParams.URL.URL_StoreLive_List, encodeParamsToUrl(false).toString());
    }

    public String builderUrlStoreLiveAdd() {
        clearBasicNameValuePairs();
        addCommonParamsPairs("","", CStoreLiveManager.getInstance().getUserToken());
        return buildRequestUrl(ComParams.URL.URL_StoreLive_Add, encodeParamsToUrl(true).toString());
    }

    public String builderUrlStoreLiveEdit() {
        clearBasicNameValuePairs();
        addCommonParamsPairs("","", CStoreLiveManager.getInstance().getUserToken());
        return buildRequestUrl(ComParams.URL.URL_StoreLive_Edit, encodeParamsToUrl(true).toString());
    }

    public String builderUrlStoreLiveDel() {
        clearBasicNameValuePairs();
        addCommonParamsPairs("","", CStoreLiveManager.getInstance().getUserToken());
        return buildRequestUrl(ComParams.URL.URL_StoreLive_Del, encodeParamsToUrl(false).toString());
    }

    public String builderUrlStoreLiveShare(String plan_id) {
        clearBasicNameValuePairs();
        // The plan id is added before the common pairs, so it is encoded into the same string as
        // the token and sent with it.
        addBasicNameValuePairs(ComParams.KEY.PLAN_ID, plan_id);
        addCommonParamsPairs("","", CStoreLiveManager.getInstance().getUserToken());
        return buildRequestUrl(ComParams.URL.URL_StoreLive_Share, encodeParamsToUrl(false).toString());
    }

    public String builderUrlStoreLiveStatus() {
        clearBasicNameValuePairs();
        addCommonParamsPairs("","", CStoreLiveManager.getInstance().getUserToken());
        return buildRequestUrl(ComParams.URL.URL_StoreLive_Status, encodeParamsToUrl(false).toString());
    }

}
