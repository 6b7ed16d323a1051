/*
 * Builds complete request URLs for the evaluation endpoints on top of HttpUrlBaseBuilder. Each
 * builder method follows the same order: clear the parameter pairs held by the base class, add the
 * common parameters with the token from AppMgrUtils, add its own query pairs, then pass host plus
 * path and the encoded pairs to buildRequestUrl. The pairs live in this one shared instance and
 * are cleared at the start of each call, so one URL must be finished before another is begun.
 */
package com.dramerio.evaluation.http;

import android.text.TextUtils;

import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.volley.HttpUrlBaseBuilder;

public class HttpUrlBuilder extends HttpUrlBaseBuilder {

    private static HttpUrlBuilder instance;

    private HttpUrlBuilder() {
        super();
    }

    /**
     * Synchronized lazy singleton, so all callers share one builder and its parameter list.
     */
    public static synchronized HttpUrlBuilder getInstance() {
        if (instance == null) {
            instance = new HttpUrlBuilder();
        }
        return instance;
    }

    public String builderUrlTemplatetList(int count, String cursor) {
        // Clearing first keeps pairs left from the previous URL out of this one.
        clearBasicNameValuePairs();
        addCommonParamsPairs("", "", AppMgrUtils.getInstance().getToken());
        addBasicNameValuePairs(ComParams.KEY.COUNT, "" + count);
        // The cursor is added without an emptiness check, unlike the optional filters in the page
        // builders.
        addBasicNameValuePairs(ComParams.KEY.CURSOR, cursor);
        return buildRequestUrl(ComParams.URL.HOSTURL_TEMPLATE + ComParams.URL.URL_TEMPLATE_LIST, encodeParamsToUrl(false).toString());
    }

    public String builderUrlStoreScoreList(int count, int page, String storeIds, String templeateIds, String startTime, String endTime) {
        clearBasicNameValuePairs();
        addCommonParamsPairs("", "", AppMgrUtils.getInstance().getToken());
        addBasicNameValuePairs(ComParams.KEY.COUNT, "" + count);
        addBasicNameValuePairs(ComParams.KEY.PAGE, "" + page);
        // Each filter is added only when TextUtils.isEmpty is false, meaning it is neither null
        // nor "". For example, storeIds "12" with all other filters null adds only count, page and
        // store_id beyond the common parameters.
        if(!TextUtils.isEmpty(storeIds)){
            addBasicNameValuePairs(ComParams.KEY.STORE_ID, storeIds);
        }
        if(!TextUtils.isEmpty(templeateIds)){
            addBasicNameValuePairs(ComParams.KEY.TEMPLEATE_ID, templeateIds);
        }
        if(!TextUtils.isEmpty(startTime)){
            addBasicNameValuePairs(ComParams.KEY.START_TIME, startTime);
        }
        if(!TextUtils.isEmpty(endTime)){
            addBasicNameValuePairs(ComParams.KEY.END_TIME, endTime);
        }
        return buildRequestUrl(ComParams.URL.HOSTURL_TEMPLATE + ComParams.URL.URL_STORE_SCORE_LIST, encodeParamsToUrl(false).toString());
    }
    /**
     * Follows the same pattern as builderUrlStoreScoreList but uses plural store and mission keys,
     * start_time and end_time, optional sort and user_id, and the examine data path.
     */
    public String builderUrlStoreScoreListV2(int count, int page, String storeIds, String missionIds, String startTime, String endTime, String sort, String user_id) {
        clearBasicNameValuePairs();
        // The later builders pass an extra "2" to addCommonParamsPairs, unlike the first two
        // builders.
        addCommonParamsPairs("", "", "2", AppMgrUtils.getInstance().getToken());
        addBasicNameValuePairs(ComParams.KEY.COUNT, "" + count);
        addBasicNameValuePairs(ComParams.KEY.PAGE, "" + page);
        if(!TextUtils.isEmpty(storeIds)){
            addBasicNameValuePairs(ComParams.KEY.STORE_IDS, storeIds);
        }
        if(!TextUtils.isEmpty(missionIds)){
            addBasicNameValuePairs(ComParams.KEY.MISSION_IDS, missionIds);
        }
        if(!TextUtils.isEmpty(startTime)){
            addBasicNameValuePairs(ComParams.KEY.START_TIME_V2, startTime);
        }
        if(!TextUtils.isEmpty(endTime)){
            addBasicNameValuePairs(ComParams.KEY.END_TIME_V2, endTime);
        }
        if(!TextUtils.isEmpty(sort)){
            addBasicNameValuePairs(ComParams.KEY.SORT, sort);
        }
        if(!TextUtils.isEmpty(user_id)){
            addBasicNameValuePairs(ComParams.KEY.user_id, user_id);
        }
        return buildRequestUrl(ComParams.URL.HOSTURL_TEMPLATE + ComParams.URL.URL_EXAMINE_DATA_LIST, encodeParamsToUrl(false).toString());
    }

    /**
     * page and pageSize are already strings and are added as given, without an emptiness check.
     */
    public String builderURLTaskList(String page, String pageSize){
        clearBasicNameValuePairs();
        addCommonParamsPairs("", "", "2", AppMgrUtils.getInstance().getToken());
        addBasicNameValuePairs(ComParams.KEY.COUNT, pageSize);
        addBasicNameValuePairs(ComParams.KEY.PAGE, page);
        return buildRequestUrl(ComParams.URL.HOSTURL_TEMPLATE + ComParams.URL.URL_TASK_LIST, encodeParamsToUrl(false).toString());
    }

    /**
     * Needs only the mission ID besides the common parameters.
     */
    public String builderURLTaskStoreList(String missionId){
        clearBasicNameValuePairs();
        addCommonParamsPairs("", "", "2", AppMgrUtils.getInstance().getToken());
        addBasicNameValuePairs(ComParams.KEY.MISSION_ID, missionId);
        return buildRequestUrl(ComParams.URL.HOSTURL_TEMPLATE + ComParams.URL.URL_TASK_STORE, encodeParamsToUrl(false).toString());
    }
}
