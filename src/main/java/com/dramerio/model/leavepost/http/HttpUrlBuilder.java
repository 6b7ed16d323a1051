/*
 * Builds request URLs for the leave-post calls from one lazily created singleton, which reuses the
 * name-value pair list inherited from HttpUrlBaseBuilder. Every builder method follows the same
 * order: clear the pairs, add its own query pairs, and add the common params with a token. It then
 * encodes the pairs and passes them with host plus path to buildRequestUrl. Each build clears and
 * refills that one list, so two builds must not overlap. For POST endpoints only the common params
 * go here; their fields travel in the request body.
 */
package com.dramerio.model.leavepost.http;

import com.dramerio.model.leavepost.model.CLeavePostManager;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.volley.HttpUrlBaseBuilder;

import java.util.Map;

public class HttpUrlBuilder extends HttpUrlBaseBuilder {

    private static HttpUrlBuilder instance;

    private HttpUrlBuilder() {

    }

    /**
     * Synchronized so two first calls cannot create two instances; every later call returns the
     * same object.
     */
    public synchronized static HttpUrlBuilder getInstance() {
        if (null == instance) {
            instance = new HttpUrlBuilder();
        }
        return instance;
    }

    /**
     * 获取方案列表url
     * @return
     */
    public String builderUrlLeavePostList() {
        // Clearing first keeps pairs from the previous build, such as plan_id from a pictures URL,
        // out of this URL.
        clearBasicNameValuePairs();
        // The two empty strings are passed as given. The token is read from CLeavePostManager on
        // each call, so a changed token is used on the next build.
        addCommonParamsPairs("", "", CLeavePostManager.getInstance().getUserToken());
        return buildRequestUrl(ComParams.URL.HOSTURL_LEAVEPOST + ComParams.URL.URL_LEAVEPOST_LIST, encodeParamsToUrl(false).toString());
    }

    /**
     * 获取指定方案图片url
     * @param planID
     * @param count
     * @param cursor
     * @return
     */
    public String builderUrlLeavePostPics(String planID,String count,String cursor) {
        // Pairs are added as plan_id, count, cursor, then the common params. For example, planID
        // "7", count "20" and cursor "0" give those three pairs ahead of the token pair.
        clearBasicNameValuePairs();
        addBasicNameValuePairs(ComParams.KEY.PLAN_ID,planID);
        addBasicNameValuePairs(ComParams.KEY.COUNT,count);
        addBasicNameValuePairs(ComParams.KEY.CURSOR,cursor);
        addCommonParamsPairs("", "", CLeavePostManager.getInstance().getUserToken());
        return buildRequestUrl(ComParams.URL.HOSTURL_LEAVEPOST + ComParams.URL.URL_LEAVEPOST_PICS, encodeParamsToUrl(false).toString());
    }

    /**
     * 获取接收人url
     * @param planID
     * @return
     */
    public String builderUrlLeavePostReceiver(String planID) {
        clearBasicNameValuePairs();
        addBasicNameValuePairs(ComParams.KEY.PLAN_ID,planID);
        addCommonParamsPairs("", "", CLeavePostManager.getInstance().getUserToken());
        return buildRequestUrl(ComParams.URL.HOSTURL_LEAVEPOST + ComParams.URL.URL_LEAVEPOST_RECEIVER, encodeParamsToUrl(false).toString());
    }


    /**
     * 添加方案url
     * @return
     */
    public String builderUrlLeavePostAdd() {
        // Adds no query pairs of its own, because plan fields are posted as form params by
        // CLeavePostHttpImpl. Edit, delete, open and close below follow this shape with their own
        // paths.
        clearBasicNameValuePairs();
        addCommonParamsPairs("", "", CLeavePostManager.getInstance().getUserToken());
        return buildRequestUrl(ComParams.URL.HOSTURL_LEAVEPOST + ComParams.URL.URL_LEAVEPOST_ADD, encodeParamsToUrl(false).toString());
    }

    /**
     * 编辑方案url
     * @return
     */
    public String builderUrlLeavePostEdit() {
        clearBasicNameValuePairs();
        addCommonParamsPairs("", "", CLeavePostManager.getInstance().getUserToken());
        return buildRequestUrl(ComParams.URL.HOSTURL_LEAVEPOST + ComParams.URL.URL_LEAVEPOST_EDIT, encodeParamsToUrl(false).toString());
    }

    /**
     * 删除方案url
     * @return
     */
    public String builderUrlLeavePostDel() {
        clearBasicNameValuePairs();
        addCommonParamsPairs("", "", CLeavePostManager.getInstance().getUserToken());
        return buildRequestUrl(ComParams.URL.HOSTURL_LEAVEPOST + ComParams.URL.URL_LEAVEPOST_DEL, encodeParamsToUrl(false).toString());
    }

    /**
     * 开启方案url
     * @return
     */
    public String builderUrlLeavePostOpen() {
        clearBasicNameValuePairs();
        addCommonParamsPairs("", "", CLeavePostManager.getInstance().getUserToken());
        return buildRequestUrl(ComParams.URL.HOSTURL_LEAVEPOST + ComParams.URL.URL_LEAVEPOST_OPEN, encodeParamsToUrl(false).toString());
    }

    /**
     * 关闭方案url
     * @return
     */
    public String builderUrlLeavePostClose() {
        clearBasicNameValuePairs();
        addCommonParamsPairs("", "", CLeavePostManager.getInstance().getUserToken());
        return buildRequestUrl(ComParams.URL.HOSTURL_LEAVEPOST + ComParams.URL.URL_LEAVEPOST_CLOSE, encodeParamsToUrl(false).toString());
    }

    /**
     * 指定方案设备url
     * @param planID
     * @return
     */
    public String builderUrlLeavePostDevices(String planID) {
        clearBasicNameValuePairs();
        // The only query pair before the common params is plan_id.
        addBasicNameValuePairs(ComParams.KEY.PLAN_ID,planID);
        addCommonParamsPairs("", "", CLeavePostManager.getInstance().getUserToken());
        return buildRequestUrl(ComParams.URL.HOSTURL_LEAVEPOST + ComParams.URL.URL_LEAVEPOST_DEVICES, encodeParamsToUrl(false).toString());
    }


    /**
     * 获取全部接收人列表url
     * @param map
     * @param hostUrl
     * @param url
     * @return
     */
    public String builderGetAllReceivePeopleUrl(Map<String, String> map,String hostUrl,String url) {
        // Adds page=1 and page_count=1000000, then the common params with the AppMgrUtils token,
        // then any map entries. A null map, as CLeavePostHttpImpl passes, adds nothing. The host
        // comes from the hostUrl argument, not HOSTURL_LEAVEPOST.
        clearBasicNameValuePairs();
        addBasicNameValuePairs("page","1");
        addBasicNameValuePairs("page_count", "1000000");
        addCommonParamsPairs("", "", AppMgrUtils.getInstance().getToken());
        if (null != map) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                addBasicNameValuePairs(entry.getKey(), entry.getValue());
            }
        }
        return buildRequestUrl(hostUrl + url, encodeParamsToUrl(false).toString());
    }

    /**
     * 删除图片
     * @return
     */
    public String builderUrlPictureDel() {
        clearBasicNameValuePairs();
        // Takes the token from AppMgrUtils, like the receiver list, not from CLeavePostManager as
        // the other leave-post URLs do.
        addCommonParamsPairs("", "", AppMgrUtils.getInstance().getToken());
        return buildRequestUrl(ComParams.URL.HOSTURL_LEAVEPOST + ComParams.URL.URL_LEAVEPOST_DEL_GRARD_IMG, encodeParamsToUrl(false).toString());
    }

}
