/*
 * Builds the full request URLs for the message and message-settings endpoints. One lazily created
 * instance is shared. Each builder method clears the parameter list it inherits, adds its own
 * query pairs, then adds the common pairs with the user token read from CMessageManager at that
 * moment, and finally joins the encoded pairs onto the endpoint address. The token must therefore
 * be set before any URL is built.
 */
package com.dramerio.model.message.http;

import com.dramerio.model.message.model.CMessageManager;
import com.dramerio.model.thridpart.volley.HttpUrlBaseBuilder;

public class HttpUrlBuilder extends HttpUrlBaseBuilder {

    private static HttpUrlBuilder instance = null;

    private HttpUrlBuilder() {

    }

    /**
     * synchronized makes the null check and the creation one step, so two threads calling this
     * first at the same time still get the same instance.
     */
    public static synchronized HttpUrlBuilder getInstance() {
        if (instance == null) {
            instance = new HttpUrlBuilder();
        }
        return instance;
    }

    public String builderUrlMessageFirst() {
        // Clearing first matters because the pair list lives in the shared instance; without it,
        // pairs such as cursor from an earlier call would be carried into this URL.
        clearBasicNameValuePairs();
        addCommonParamsPairs("", "", "3", CMessageManager.getInstance().getUserToken());
        return buildRequestUrl("http://message.api.msgservice.example/user/message/first?", encodeParamsToUrl(false).toString());
    }

    public String builderUrlMessageItem(String cursor, int count, String type) {
        clearBasicNameValuePairs();
        addBasicNameValuePairs("cursor", cursor);
        // The int count is turned into text by string concatenation, e.g. 20 becomes "20".
        addBasicNameValuePairs("count", "" + count);
        // The type argument is sent under the key title.
        addBasicNameValuePairs("title", type);
        addCommonParamsPairs("", "", "2", CMessageManager.getInstance().getUserToken());
        String url = "user/message/cursor?";
        return buildRequestUrl("http://message.api.msgservice.example/" + url, encodeParamsToUrl(false).toString());
    }

    public String builderUrlUserBind(String registrationID) {
        clearBasicNameValuePairs();
        addCommonParamsPairs("", "", CMessageManager.getInstance().getUserToken());
        return buildRequestUrl("http://message.api.msgservice.example/client/bind?", encodeParamsToUrl(false).toString());
    }

    public String builderUrlUserUnbind(String registrationID) {
        clearBasicNameValuePairs();
        addCommonParamsPairs("", "", CMessageManager.getInstance().getUserToken());
        return buildRequestUrl("http://message.api.msgservice.example/client/unbind?", encodeParamsToUrl(false).toString());
    }

    public String builderUrlMessageSettings() {
        clearBasicNameValuePairs();
        addCommonParamsPairs("", "", "1", CMessageManager.getInstance().getUserToken());
        return buildRequestUrl("http://base.api.msgservice.example/user/unpush_list?", encodeParamsToUrl(false).toString());
    }

    public String builderUrlMessageSettingUpdate(String select) {
        clearBasicNameValuePairs();
        addBasicNameValuePairs("message_group_ids", select);
        addCommonParamsPairs("", "", "1", CMessageManager.getInstance().getUserToken());
        return buildRequestUrl("http://base.api.msgservice.example/user/unpush?", encodeParamsToUrl(false).toString());
    }

    public String builderUrlUpdateMessageState() {
        clearBasicNameValuePairs();
        addCommonParamsPairs("", "", "2", CMessageManager.getInstance().getUserToken());
        return buildRequestUrl("http://message.api.msgservice.example/user/message/updateState?", encodeParamsToUrl(false).toString());
    }

}
