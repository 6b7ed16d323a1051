/*
 * Builds the request URLs for the passenger analyzer endpoints. One lazily created instance holds
 * the parameter list inherited from HttpUrlBaseBuilder. Each builder method clears that list, adds
 * its own pairs, adds the common pairs carrying the user token from AnalyzeManager, then joins
 * host, path and encoded parameters through buildRequestUrl. The list is shared state, so each
 * method must clear it first, or pairs from the previous URL would carry into the next.
 */
package com.dramerio.model.passengeranalyzer.http;

import com.frame.lib.log.L;
import com.dramerio.model.passengeranalyzer.http.entity.AnalyzerReq;
import com.dramerio.model.passengeranalyzer.model.AnalyzeManager;
import com.dramerio.model.thridpart.volley.HttpUrlBaseBuilder;

import java.lang.reflect.Field;

public class HttpUrlBuilder extends HttpUrlBaseBuilder {

    private static HttpUrlBuilder instance;

    private HttpUrlBuilder() {

    }

    /**
     * synchronized makes the lazy creation happen once even when several threads call this at the
     * same time.
     */
    public synchronized static HttpUrlBuilder getInstance() {
        if (null == instance) {
            instance = new HttpUrlBuilder();
        }
        return instance;
    }

    public String builderUrlAnalyzerDevice() {
        clearBasicNameValuePairs();
        addCommonParamsPairs(AnalyzeManager.getInstance().getUserToken());
        addBasicNameValuePairs("visdevice","1");
        return buildRequestUrl(ComParams.URL.HOSTURL_ANALYZER+ComParams.URL.URL_ANALYZER_device, encodeParamsToUrl(false).toString());
    }

    public String builderUrlAnalyzer(AnalyzerReq req) {
        clearBasicNameValuePairs();
        addBasicNameValuePairs("start_date", req.getStart_time());
        addBasicNameValuePairs("end_date", req.getEnd_time());
        // Device ids take precedence: store_ids is sent only when entry_device_ids is null or
        // empty, so never both.
        if(req.getEntry_device_ids()!=null&&req.getEntry_device_ids().length()!=0){
            addBasicNameValuePairs("entry_device_ids", req.getEntry_device_ids());
        }else{
            addBasicNameValuePairs("store_ids", req.getStore_ids());
        }
        addBasicNameValuePairs("visdevice","1");
        addCommonParamsPairs(AnalyzeManager.getInstance().getUserToken());
        return buildRequestUrl(ComParams.URL.HOSTURL_ANALYZER+ComParams.URL.URL_ANALYZER, encodeParamsToUrl(false).toString());
    }

    /**
     * Sends only the common pairs and encodes with true, unlike the device, daily sum and PK
     * builders, which pass false.
     */
    public String builderUrlAnalyzerNew() {
        clearBasicNameValuePairs();
        addCommonParamsPairs(AnalyzeManager.getInstance().getUserToken());
        return buildRequestUrl(ComParams.URL.HOSTURL_ANALYZER_NEW+ComParams.URL.URL_ANALYZER_NEW, encodeParamsToUrl(true).toString());
    }

    public String builderUrlAnalyzerHour() {
        clearBasicNameValuePairs();
        addCommonParamsPairs(AnalyzeManager.getInstance().getUserToken());
        return buildRequestUrl(ComParams.URL.HOSTURL_ANALYZER_NEW+ComParams.URL.URL_ANALYZER_hour_NEW, encodeParamsToUrl(true).toString());
    }

    public String builderUrlAnalyzerPK(AnalyzerReq req) {
        clearBasicNameValuePairs();
        addBasicNameValuePairs("start_date", req.getStart_time());
        addBasicNameValuePairs("end_date", req.getEnd_time());
        addBasicNameValuePairs("store_ids", req.getStore_ids());
        addBasicNameValuePairs("visdevice", req.getVisdevice());
        addCommonParamsPairs(AnalyzeManager.getInstance().getUserToken());
        return buildRequestUrl(ComParams.URL.HOSTURL_ANALYZER+ComParams.URL.URL_ANALYZER_PK, encodeParamsToUrl(false).toString());
    }

    /**
     * 分时pk统计
     */
    public String builderUrlAnalyzerHourPK(AnalyzerReq req) {
        clearBasicNameValuePairs();
        // Parameters come from the fields of req itself, so the query keys are the Java field
        // names of AnalyzerReq; renaming a field changes the key sent.
        reflectReq(req);
        addCommonParamsPairs(AnalyzeManager.getInstance().getUserToken());
        return buildRequestUrl(ComParams.URL.HOSTURL_ANALYZER+ComParams.URL.URL_ANALYZER_hour_PK, encodeParamsToUrl(false).toString());
    }

    /**
     * 解析struct
     */
    private void reflectReq(Object obj) {
        // obj 代表对象（class），通过obj.getClass()得到他本身，然后再调用方法getDeclaredFields()得到他的实例变量属性
        Field[] fields = obj.getClass().getDeclaredFields();
        // 对所有属性进行遍历
        for (int j = 0; j < fields.length; j++) {
            // 获得属性
            Field f = fields[j];

            // getDeclaredFields returns only the fields declared on the runtime class, not
            // inherited ones, and includes private and static fields; setAccessible lets get read
            // the private ones.
            f.setAccessible(true);
            try {
                // 获得属性值
                String value = f.get(obj).toString();
                // A null field value makes toString throw, and the empty catch below skips that
                // field. An empty string fails this test, so a field holding "" adds no pair
                // either.
                if (value != null && value.length() > 0) {
                    addBasicNameValuePairs(f.getName(), value);
                    L.i(f.getName() + " : " + f.get(obj));
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 上传数据
     */
    public String builderUrlPosDataAdd() {
        clearBasicNameValuePairs();
        addCommonParamsPairs(AnalyzeManager.getInstance().getUserToken());
        // The upload URL carries only the common pairs; none of the uploaded data is added to the
        // query here.
        return buildRequestUrl(ComParams.URL.HOSTURL_ANALYZER+ComParams.URL.pos_trade_statistic_add, encodeParamsToUrl(false).toString());
    }

    /**
     * 查询流水分页
     * @param cursor cursor_id，查询下一页cursor_id需要根据返回值获得
     * @param countLimit 每页个数
     */
    public String builderUrlPosList(String cursor, int countLimit,String storeid,String date){
        clearBasicNameValuePairs();
        addBasicNameValuePairs("cursor",cursor);
        addBasicNameValuePairs("count",""+countLimit);
        addBasicNameValuePairs("store_id",storeid);
        addBasicNameValuePairs("date",date);
        addCommonParamsPairs(AnalyzeManager.getInstance().getUserToken());
        return buildRequestUrl(ComParams.URL.HOSTURL_ANALYZER+ComParams.URL.trade_statistic_cursor, encodeParamsToUrl(false).toString());
    }

    /**
     * 门店排行
     */
    public String builderUrlKeLiuRankList(String sort,String startdate,String enddate){
        clearBasicNameValuePairs();
        addBasicNameValuePairs("sort",sort);
        addBasicNameValuePairs("start_date",startdate);
        addBasicNameValuePairs("end_date",enddate);
        addCommonParamsPairs(AnalyzeManager.getInstance().getUserToken());
        return buildRequestUrl(ComParams.URL.HOSTURL_ANALYZER+ComParams.URL.keliu_store_ranking, encodeParamsToUrl(false).toString());
    }

    /**
     * 删除流水
     */
    public String builderUrlDeletePos(String id){
        clearBasicNameValuePairs();
        addBasicNameValuePairs("id",id);
        addCommonParamsPairs(AnalyzeManager.getInstance().getUserToken());
        return buildRequestUrl(ComParams.URL.HOSTURL_ANALYZER+ComParams.URL.trade_statistic_destroy, encodeParamsToUrl(false).toString());
    }


    /**
     * 客流统计
     */
    public String builderUrlKeliuQuery(String storeids, String deviceids,String startdate, String enddate, String starthour, String endhour, String dimension,String type) {
        clearBasicNameValuePairs();
        addBasicNameValuePairs("store_ids", storeids);
        // Both store_ids and entry_device_ids are always added here, unlike builderUrlAnalyzer,
        // which picks one.
        addBasicNameValuePairs("entry_device_ids", deviceids);
        addBasicNameValuePairs("start_date", startdate);
        addBasicNameValuePairs("end_date", enddate);
        addBasicNameValuePairs("start_hour", starthour);
        addBasicNameValuePairs("end_hour", endhour);
        addBasicNameValuePairs("dimension", dimension);
        addBasicNameValuePairs("type", type);
        // Uses the four-argument form of the common pairs, with two empty strings and "1" before
        // the token, and this endpoint encodes with true.
        addCommonParamsPairs("","","1",AnalyzeManager.getInstance().getUserToken());
        return buildRequestUrl(ComParams.URL.HOSTURL_ANALYZER+ComParams.URL.keliu_query, encodeParamsToUrl(true).toString());
    }
}
