/*
 * Builds the query string for traffic requests from public String fields that callers set
 * directly. buildGetString walks those fields in a fixed order and appends key=value& for each one
 * that is not null, URL-encoding both key and value as UTF-8 when asked to.
 */
package com.dramerio.model.thridpart.http.manager.traffic.entity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class TrafficRequestBean {
    public String store_ids = null;
    public String start_date = null;
    public String end_date = null;
    public String sort = null;
    public String order = null;
    public String type = null;

    public String cursor = null;
    public String count = null;

    /**
     * Returns "" when every field is null, and otherwise the result ends with a trailing "&". With
     * encoding on, store_ids="1,2" and count="20" give "store_ids=1%2C2&count=20&", and an empty
     * field still appears, as in "sort=&".
     */
    public String buildGetString(boolean isNeedEncode) {
        StringBuilder sb = new StringBuilder();
        try {
            if (null != store_ids) {
                sb.append(encode("store_ids", isNeedEncode)).append("=").append(encode(store_ids, isNeedEncode)).append("&");
            }
            if (null != start_date) {
                sb.append(encode("start_date", isNeedEncode)).append("=").append(encode(start_date, isNeedEncode)).append("&");
            }
            if (null != end_date) {
                sb.append(encode("end_date", isNeedEncode)).append("=").append(encode(end_date, isNeedEncode)).append("&");
            }
            if (null != sort) {
                sb.append(encode("sort", isNeedEncode)).append("=").append(encode(sort, isNeedEncode)).append("&");
            }
            if (null != order) {
                sb.append(encode("order", isNeedEncode)).append("=").append(encode(order, isNeedEncode)).append("&");
            }
            if(null != type){
                sb.append(encode("type", isNeedEncode)).append("=").append(encode(type, isNeedEncode)).append("&");
            }
            if (null != cursor) {
                sb.append(encode("cursor", isNeedEncode)).append("=").append(encode(cursor, isNeedEncode)).append("&");
            }
            if (null != count) {
                sb.append(encode("count", isNeedEncode)).append("=").append(encode(count, isNeedEncode)).append("&");
            }

        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset that every Java platform must support, so this path is not
            // reached in practice; if it were, the pairs appended so far would be returned.
            e.printStackTrace();
        }

        return sb.toString();
    }

    private String encode(String str, boolean isNeedEncode) throws UnsupportedEncodingException {
        // URLEncoder uses form encoding, so a space becomes "+" rather than %20.
        return isNeedEncode ? URLEncoder.encode(str, "UTF-8") : str;
    }
}
