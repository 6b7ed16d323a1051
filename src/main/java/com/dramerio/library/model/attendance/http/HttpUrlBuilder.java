/*
 * Builds the full request URLs for the calls in AttendanceHttp from one shared instance that holds
 * inherited name-value pairs. Each builder method clears those pairs, adds the common parameters
 * from the current user token, and for some calls adds the non-empty fields of a request object.
 * It then encodes the pairs and joins them to the host and an endpoint path. The steps must run in
 * that order within a single call, because the encoding reads whatever pairs the instance holds at
 * that moment.
 */
package com.dramerio.library.model.attendance.http;

import com.frame.lib.log.L;
import com.dramerio.library.model.attendance.http.entity.AttendanceRecordReq;
import com.dramerio.library.model.attendance.http.entity.AttendanceStoreReq;
import com.dramerio.library.model.attendance.model.AttendanceManager;
import com.dramerio.model.thridpart.volley.HttpUrlBaseBuilder;

import java.lang.reflect.Field;

public class HttpUrlBuilder extends HttpUrlBaseBuilder {

    private static HttpUrlBuilder instance;

    private HttpUrlBuilder() {
    }

    /**
     * Creates the single instance on first use; the method is synchronized so that two first
     * callers cannot each create one.
     */
    public synchronized static HttpUrlBuilder getInstance() {
        if (instance == null) {
            instance = new HttpUrlBuilder();
        }
        return instance;
    }

    public String builderUrlAnalyzerDevice() {
        clearBasicNameValuePairs();
        String token = AttendanceManager.getInstance().getUserToken();
        addCommonParamsPairs(token);
        return buildRequestUrl(ComParams.URL.HOSTURL_attendance + ComParams.URL.URL_attendance, encodeParamsToUrl(false).toString());
    }

    public String builderUrlSign() {
        clearBasicNameValuePairs();
        String token = AttendanceManager.getInstance().getUserToken();
        addCommonParamsPairs(token);
        return buildRequestUrl(ComParams.URL.HOSTURL_attendance + ComParams.URL.URL_sign, encodeParamsToUrl(false).toString());
    }

    /**
     * Adds req's fields before choosing the path, and that choice mirrors
     * AttendanceHttp.attendanceRecorddetail: a null or empty store_id selects the user list, and
     * anything else selects the store sign list.
     */
    public String builderUrlRecord(AttendanceRecordReq req) {
        clearBasicNameValuePairs();
        String token = AttendanceManager.getInstance().getUserToken();
        addCommonParamsPairs(token);
        reflectReq(req);
        String pageurl = "";
        if (req.store_id == null || req.store_id.length() == 0) {
            pageurl = ComParams.URL.URL_UserDetail;
        } else {
            pageurl = ComParams.URL.URL_signDetail;
        }
        return buildRequestUrl(ComParams.URL.HOSTURL_attendance + pageurl, encodeParamsToUrl(false).toString());
    }

    public String builderUrlRecordMy(AttendanceRecordReq req) {
        clearBasicNameValuePairs();
        String token = AttendanceManager.getInstance().getUserToken();
        addCommonParamsPairs(token);
        reflectReq(req);
        return buildRequestUrl(ComParams.URL.HOSTURL_attendance + ComParams.URL.URL_signMy, encodeParamsToUrl(false).toString());
    }


    public String builderUrlPermisson() {
        clearBasicNameValuePairs();
        String token = AttendanceManager.getInstance().getUserToken();
        addCommonParamsPairs(token);
        return buildRequestUrl(ComParams.URL.HOSTURL_attendance + ComParams.URL.URL_permisson, encodeParamsToUrl(false).toString());
    }

    public String builderUrlStore(AttendanceStoreReq req) {
        clearBasicNameValuePairs();
        String token = AttendanceManager.getInstance().getUserToken();
        addCommonParamsPairs(token);
        reflectReq(req);
        return buildRequestUrl(ComParams.URL.HOSTURL_attendance + ComParams.URL.URL_store, encodeParamsToUrl(false).toString());
    }

    /**
     * Adds each non-empty field of obj's own class as a query pair named after the field, and logs
     * it. A null field throws on toString and the empty catch skips it, so store_id "5" with date
     * null adds only store_id=5. A null obj only logs an error, which leaves just the common pairs
     * in the URL.
     */
    private void reflectReq(Object obj) {
        if (obj == null) {
            L.e("reflectReq obj is null");
            return;
        }

        Field[] fields = obj.getClass().getDeclaredFields();
        for (int j = 0; j < fields.length; j++) { // 遍历所有属性
            fields[j].setAccessible(true); // 设置属性是可以访问的(私有的也可以)
            try {
                String value = fields[j].get(obj).toString();
                if (value != null && value.length() > 0) {
                    addBasicNameValuePairs(fields[j].getName(), value);
                    L.i(fields[j].getName() + " : " + fields[j].get(obj));
                }
            } catch (Exception e) {
            }
        }
    }

}
