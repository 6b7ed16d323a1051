/*
 * Collects name-value pairs and turns them into a query string added to a base URL. Subclasses add
 * pairs, often starting with addCommonParamsPairs, call encodeParamsToUrl, and pass its result to
 * buildRequestUrl. clearBasicNameValuePairs empties the list before another URL is built.
 */
package com.dramerio.model.thridpart.volley;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public abstract class HttpUrlBaseBuilder {
    /**
     * Keeps insertion order and duplicates, so a key added twice appears twice in the query.
     */
    private List<NameValuePair> mParamsPairs = new ArrayList<>();

    protected void addBasicNameValuePairs(String key, String value){
        this.mParamsPairs.add(new BasicNameValuePair(key, value));
    }

    protected void clearBasicNameValuePairs(){
        this.mParamsPairs.clear();
    }

    protected void addCommonParamsPairs(String channel, String model, String token){
        addBasicNameValuePairs(BaseParams.KEY.COM_CHANNEL, channel);
        addBasicNameValuePairs(BaseParams.KEY.COM_MODEL, model);
        addBasicNameValuePairs(BaseParams.KEY.COM_TOKEN, token);
        addBasicNameValuePairs(BaseParams.KEY.COM_PLATFORM, BaseParams.VALUE.PLATFORM_ANDROID);
        addBasicNameValuePairs(BaseParams.KEY.COM_AV, BaseParams.VALUE.AV);
    }

    /**
     * Channel and model are sent as empty strings, which encode to "channel=&model=".
     */
    protected void addCommonParamsPairs(String token){
        addBasicNameValuePairs(BaseParams.KEY.COM_CHANNEL, "");
        addBasicNameValuePairs(BaseParams.KEY.COM_MODEL, "");
        addBasicNameValuePairs(BaseParams.KEY.COM_TOKEN, token);
        addBasicNameValuePairs(BaseParams.KEY.COM_PLATFORM, BaseParams.VALUE.PLATFORM_ANDROID);
        addBasicNameValuePairs(BaseParams.KEY.COM_AV, BaseParams.VALUE.AV);
    }

    /**
     * Same order as the other overloads, but the caller's version replaces the fixed av value.
     */
    protected void addCommonParamsPairs(String channel, String model, String version, String token){
        addBasicNameValuePairs(BaseParams.KEY.COM_CHANNEL, channel);
        addBasicNameValuePairs(BaseParams.KEY.COM_MODEL, model);
        addBasicNameValuePairs(BaseParams.KEY.COM_TOKEN, token);
        addBasicNameValuePairs(BaseParams.KEY.COM_PLATFORM, BaseParams.VALUE.PLATFORM_ANDROID);
        addBasicNameValuePairs(BaseParams.KEY.COM_AV, version);
    }

    protected String encodeParamsToUrl(final boolean isEncodeUrl){
        StringBuilder stringBuilder = new StringBuilder("");
        boolean skip = false;
        for (NameValuePair nameValuePair : mParamsPairs) {
            // skip starts false so the first pair gets no leading "&"; every later pair gets one.
            stringBuilder.append(skip ? "&":"");
            if (isEncodeUrl){
                stringBuilder.append(URLEncoder.encode(nameValuePair.getName()))
                        .append("=")
                        .append("".equals(nameValuePair.getValue()) || nameValuePair.getValue() == null ? "" : URLEncoder.encode(nameValuePair.getValue()));
            }else {
                // Without encoding, a null value is appended as the text "null".
                stringBuilder.append(nameValuePair.getName()).append("=").append(nameValuePair.getValue());
            }
            skip = true;
        }
        return stringBuilder.toString();
    }

    /**
     * Example: base "api/list?" with "a=1" gives "api/list?a=1", and base "api/list" gives the
     * same with the "?" inserted. A null base returns "", and an empty paramsBuild leaves a
     * trailing "?".
     */
    protected String buildRequestUrl(String baseDomain, String paramsBuild){
        StringBuilder stringBuilder = new StringBuilder("");
        if (baseDomain != null){
            if (baseDomain.endsWith("?")){
                stringBuilder.append(baseDomain).append(paramsBuild);
            }else {
                stringBuilder.append(baseDomain).append("?").append(paramsBuild);
            }
        }
        return stringBuilder.toString();
    }
}
