/*
 * Builds full request URLs for the plan module from a single, lazily created instance. Every
 * method follows the same order: it clears the name-value pairs held in the inherited
 * HttpUrlBaseBuilder, adds its own pairs, and adds the common pairs with a user token. It then
 * hands host plus action and the encoded pairs to buildRequestUrl. The pairs live in that one
 * shared instance and the methods are not synchronized, so one build must finish before the next
 * starts, or pairs from two requests mix. Most methods take the token from CPlanManager; the
 * intelligent list and both picture-delete URLs take it from AppMgrUtils.
 */
package com.dramerio.model.patrolsysplan.http;

import com.dramerio.model.patrolsysplan.model.CPlanManager;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.volley.HttpUrlBaseBuilder;

import java.util.Map;

public class HttpUrlBuilder extends HttpUrlBaseBuilder {

    private static HttpUrlBuilder instance;

    private HttpUrlBuilder() {

    }

    /**
     * Synchronized so that two threads calling this first at the same time cannot create two
     * instances.
     */
    public static synchronized HttpUrlBuilder getInstance() {
        if (null == instance)
            instance = new HttpUrlBuilder();
        return instance;
    }

    /**
     * 构建请求URL：巡店服务地址 + urlAction，requestQuery 为附加的查询参数
     */
    public String builderUrl(Map<String, String> requestQuery, final String urlAction) {
        // Clearing first drops the pairs left by the previous build, which would otherwise be
        // encoded into this URL.
        clearBasicNameValuePairs();
        // A null map adds no caller pairs, so the URL carries only the common parameters.
        if (requestQuery != null) {
            for (Map.Entry<String, String> entry : requestQuery.entrySet()) {
                addBasicNameValuePairs(entry.getKey(), entry.getValue());
            }
        }

        // Only this overload passes the extra "2" argument to the four-argument
        // addCommonParamsPairs.
        addCommonParamsPairs("", "", "2", CPlanManager.getInstance().getUserToken());
        // The two map-taking overloads encode with true; every plan-specific builder below passes
        // false.
        return buildRequestUrl(ComParams.URL.HOSTURL_PATROLSYS + urlAction, encodeParamsToUrl(true).toString());
    }

    /**
     * Same as above, but the caller picks the host, for example HOSTURL_BASE with URL_getRoleList
     * for the role list, and no "2" argument is added.
     */
    public String builderUrl(Map<String, String> requestQuery, final String httpUrl, final String urlAction) {
        clearBasicNameValuePairs();
        if (requestQuery != null) {
            for (Map.Entry<String, String> entry : requestQuery.entrySet()) {
                addBasicNameValuePairs(entry.getKey(), entry.getValue());
            }
        }

        addCommonParamsPairs("", "", CPlanManager.getInstance().getUserToken());
        return buildRequestUrl(httpUrl + urlAction, encodeParamsToUrl(true).toString());
    }

    /*************************************
     * 计划管理
     ***************************************/
    public String builderUrlPlanList() {
        clearBasicNameValuePairs();
        addCommonParamsPairs("", "", CPlanManager.getInstance().getUserToken());
        return buildRequestUrl(ComParams.URL.HOSTURL_PATROLSYS + ComParams.URL.URL_PLAN_LIST, encodeParamsToUrl(false).toString());
    }

    public String builderUrlPicsList(String planID, String ID, String limit) {
        clearBasicNameValuePairs();
        addBasicNameValuePairs(ComParams.KEY.PLAN_ID, planID);
        addBasicNameValuePairs(ComParams.KEY.ID, ID);
        // Example: builderUrlPicsList("7", "0", "20") adds plan_id=7, id=0 and limit=20 before the
        // common pairs, all sent to HOSTURL_PATROLSYS plus plan/pic_list?.
        addBasicNameValuePairs(ComParams.KEY.LIMIT, limit);
        addCommonParamsPairs("", "", CPlanManager.getInstance().getUserToken());
        return buildRequestUrl(ComParams.URL.HOSTURL_PATROLSYS + ComParams.URL.URL_PICS_LIST, encodeParamsToUrl(false).toString());
    }

    public String builderUrlPlanStart(String planID) {
        clearBasicNameValuePairs();
        addBasicNameValuePairs(ComParams.KEY.PLAN_ID, planID);
        addCommonParamsPairs("", "", CPlanManager.getInstance().getUserToken());
        return buildRequestUrl(ComParams.URL.HOSTURL_PATROLSYS + ComParams.URL.URL_PLAN_START, encodeParamsToUrl(false).toString());
    }

    public String builderUrlPlanClose(String planID) {
        clearBasicNameValuePairs();
        addBasicNameValuePairs(ComParams.KEY.PLAN_ID, planID);
        addCommonParamsPairs("", "", CPlanManager.getInstance().getUserToken());
        return buildRequestUrl(ComParams.URL.HOSTURL_PATROLSYS + ComParams.URL.URL_PLAN_CLOSE, encodeParamsToUrl(false).toString());
    }

    public String builderUrlPlanDelete(String planID) {
        clearBasicNameValuePairs();
        addBasicNameValuePairs(ComParams.KEY.PLAN_ID, planID);
        addCommonParamsPairs("", "", CPlanManager.getInstance().getUserToken());
        return buildRequestUrl(ComParams.URL.HOSTURL_PATROLSYS + ComParams.URL.URL_PLAN_DELETE, encodeParamsToUrl(false).toString());
    }

    /**
     * 图片对应事件
     */
    public String builderUrlPicEvent(String picID) {
        clearBasicNameValuePairs();
        addBasicNameValuePairs(ComParams.KEY.PIC_ID, picID);
        addCommonParamsPairs("", "", CPlanManager.getInstance().getUserToken());
        // Unlike the other plan builders, picture events are sent to HOSTURL_BASE.
        return buildRequestUrl(ComParams.URL.HOSTURL_BASE + ComParams.URL.URL_PICS_EVENT, encodeParamsToUrl(false).toString());
    }

    /**
     * 智能抓取列表
     */
    public String builderUrlIntelligentList(String planID, String id, String page, String limit) {
        clearBasicNameValuePairs();
        addBasicNameValuePairs(ComParams.KEY.PLAN_ID, planID);
        addBasicNameValuePairs(ComParams.KEY.ID, id);
        // The page argument goes out under page_size, and limit goes out under page_limit.
        addBasicNameValuePairs(ComParams.KEY.PAGE_SIZE, page);
        addBasicNameValuePairs(ComParams.KEY.PAGE_LIMIT, limit);
        addCommonParamsPairs("", "", AppMgrUtils.getInstance().getToken());
        return buildRequestUrl(ComParams.URL.HOSTURL_PATROLSYS + ComParams.URL.URL_INTELLIGENT_LIST, encodeParamsToUrl(false).toString());
    }

    /**
     * 删除图片
     */
    public String builderUrlPictureDel() {
        clearBasicNameValuePairs();
        addCommonParamsPairs("", "", AppMgrUtils.getInstance().getToken());
        // Adds no pairs of its own and targets the alarm host rather than the inspection host.
        return buildRequestUrl(ComParams.URL.HOSTURL_DEL_IMG + ComParams.URL.URL_DEL_IMG, encodeParamsToUrl(false).toString());
    }


    public String builderPlanUrlPictureDel() {
        clearBasicNameValuePairs();
        // Only common pairs go in this URL; requestDelImg sends plan_id and ids in the POST body.
        addCommonParamsPairs("", "", AppMgrUtils.getInstance().getToken());
        return buildRequestUrl(ComParams.URL.HOSTURL_PATROLSYS + ComParams.URL.URL_DEL_PLAN_IMG, encodeParamsToUrl(false).toString());
    }
}
