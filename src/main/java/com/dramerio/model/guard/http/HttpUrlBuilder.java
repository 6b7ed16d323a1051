/*
 * Builds full request URLs for the guard endpoints. It fills one list of name-value pairs,
 * inherited from HttpUrlBaseBuilder, encodes it and attaches it to a host plus path from
 * ComParams. Every builder first clears the list, adds its own pairs and the common parameters
 * with a token, then encodes. Because the list is shared, one URL must be fully built on the
 * single instance before the next builder call starts. Most methods take the token from
 * CGuardManager; picture deletion and the people list use AppMgrUtils instead.
 */
package com.dramerio.model.guard.http;

import com.dramerio.model.guard.model.CGuardManager;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.volley.HttpUrlBaseBuilder;

import java.util.Map;

public class HttpUrlBuilder extends HttpUrlBaseBuilder {

    /**
     * Created lazily by getInstance; every caller shares this object and its pair list.
     */
    private static HttpUrlBuilder instance;

    private HttpUrlBuilder(){}

    /**
     * The method is synchronized, so two first callers cannot create two instances.
     */
    public static synchronized HttpUrlBuilder getInstance() {
        if(instance == null) {
            instance = new HttpUrlBuilder();
        }
        return instance;
    }

    public String builderUrlGuardList(){
        // Clearing first keeps the pairs of the previous URL out of this one.
        this.clearBasicNameValuePairs();
        // The two leading arguments are empty in every builder here; only the token source differs
        // between them.
        this.addCommonParamsPairs("", "", CGuardManager.getInstance().getUserToken());
        return this.buildRequestUrl(ComParams.URL.HOSTURL_GUARD
                + ComParams.URL.URL_GUARD_LIST, this.encodeParamsToUrl(false).toString());
    }

    public String builderUrlGuardListV2(){
        this.clearBasicNameValuePairs();
        this.addCommonParamsPairs("", "", CGuardManager.getInstance().getUserToken());
        return this.buildRequestUrl(ComParams.URL.HOSTURL_GUARD_V2
                + ComParams.URL.URL_GUARD_LIST_V2, this.encodeParamsToUrl(false).toString());
    }

    public String builderUrlGuardPics(String planID, String count, String cursor){
        this.clearBasicNameValuePairs();
        // Values are added as given, with no null or empty check in this method.
        this.addBasicNameValuePairs(ComParams.KEY.PLAN_ID, planID);
        this.addBasicNameValuePairs(ComParams.KEY.COUNT, count);
        this.addBasicNameValuePairs(ComParams.KEY.CURSOR, cursor);
        this.addCommonParamsPairs("", "", CGuardManager.getInstance().getUserToken());
        // HOSTURL_GUARD_NEW has no trailing slash and this path starts with one, so the joined URL
        // has exactly one.
        return this.buildRequestUrl(ComParams.URL.HOSTURL_GUARD_NEW
                + ComParams.URL.URL_GUARD_PICS_NEW, this.encodeParamsToUrl(false).toString());
    }

    public String builderUrlGuardReceiver(String planID){
        this.clearBasicNameValuePairs();
        this.addBasicNameValuePairs(ComParams.KEY.PLAN_ID, planID);
        this.addCommonParamsPairs("", "", CGuardManager.getInstance().getUserToken());
        return this.buildRequestUrl(ComParams.URL.HOSTURL_GUARD
                + ComParams.URL.URL_GUARD_RECEIVER, this.encodeParamsToUrl(false).toString());
    }

    public String builderUrlGuardAdd(){
        this.clearBasicNameValuePairs();
        this.addCommonParamsPairs("", "", CGuardManager.getInstance().getUserToken());
        // Add and edit encode with true, unlike the other builders; the plan fields themselves
        // travel in the POST body built by CGuardHttpImpl.
        return this.buildRequestUrl(ComParams.URL.URL_fangdao_ADD,
                this.encodeParamsToUrl(true).toString());
    }

    public String builderUrlGuardEdit(){
        this.clearBasicNameValuePairs();
        this.addCommonParamsPairs("", "", CGuardManager.getInstance().getUserToken());
        return this.buildRequestUrl(ComParams.URL.URL_fangdao_edit,
                this.encodeParamsToUrl(true).toString());
    }

    public String builderUrlGuardDel(){
        this.clearBasicNameValuePairs();
        this.addCommonParamsPairs("", "", CGuardManager.getInstance().getUserToken());
        // Only the common parameters go into the URL; plan_id is sent in the POST body.
        return this.buildRequestUrl(ComParams.URL.HOSTURL_GUARD_NEW
                + ComParams.URL.URL_GUARD_DEL_NEW, this.encodeParamsToUrl(false).toString());
    }

    public String builderUrlGuardOpen(){
        this.clearBasicNameValuePairs();
        this.addCommonParamsPairs("", "", CGuardManager.getInstance().getUserToken());
        return this.buildRequestUrl(ComParams.URL.HOSTURL_GUARD_NEW
                + ComParams.URL.URL_GUARD_OPEN_NEW, this.encodeParamsToUrl(false).toString());
    }

    public String builderUrlGuardClose(){
        this.clearBasicNameValuePairs();
        this.addCommonParamsPairs("", "", CGuardManager.getInstance().getUserToken());
        return this.buildRequestUrl(ComParams.URL.HOSTURL_GUARD_NEW
                + ComParams.URL.URL_GUARD_CLOSE_NEW, this.encodeParamsToUrl(false).toString());
    }

    public String builderUrlPictureDel() {
        this.clearBasicNameValuePairs();
        // Uses the app-level token from AppMgrUtils, not CGuardManager's user token.
        this.addCommonParamsPairs("", "", AppMgrUtils.getInstance().getToken());
        return this.buildRequestUrl(ComParams.URL.HOSTURL_GUARD + ComParams.URL
                .URL_GUARD_DEL_GRARD_IMG, this.encodeParamsToUrl(false).toString());
    }

    public String builderGetAllReceivePeopleUrl(Map<String, String> map, String hostUrl, String url) {
        this.clearBasicNameValuePairs();
        this.addCommonParamsPairs("", "", AppMgrUtils.getInstance().getToken());
        // A null map adds nothing; CGuardHttpImpl passes null, so the URL then carries only the
        // common pairs.
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                this.addBasicNameValuePairs(entry.getKey(), entry.getValue());
            }
        }
        // hostUrl and url are joined as is, so the caller supplies the slash, as ComParams does by
        // ending URL_HOST_GET_ALL_PEOPLE with one.
        return this.buildRequestUrl(hostUrl + url, this.encodeParamsToUrl(false).toString());
    }

    public String builderUrlLeavePostDevices(String planID) {
        this.clearBasicNameValuePairs();
        // plan_id goes into the query string here because this URL is used for a GET.
        this.addBasicNameValuePairs(ComParams.KEY.PLAN_ID, planID);
        this.addCommonParamsPairs("", "", CGuardManager.getInstance().getUserToken());
        return this.buildRequestUrl(ComParams.URL.URL_GUARD_device,
                this.encodeParamsToUrl(false).toString());
    }
}
