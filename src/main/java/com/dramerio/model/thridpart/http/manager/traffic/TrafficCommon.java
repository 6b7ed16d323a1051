/*
 * Builds the request URLs for the traffic statistics and device endpoints that TrafficManager
 * calls. Each URL is one of three host constants followed by a path from API. Every path ends in
 * '?', so whatever is appended next becomes the query string. The statistics URLs go through the
 * inherited builderUrl with "1". The two device URLs assemble their own query from the current
 * session token, fixed platform and source markers, and the caller's ids.
 */
package com.dramerio.model.thridpart.http.manager.traffic;

import com.dramerio.model.thridpart.http.Common;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.utils.AppMgrUtils;

/**
 * Holds only static helpers; it extends Common to reach builderUrl.
 */
public class TrafficCommon extends Common {

    /**
     * The URLs are spread over three hosts. The overview endpoint is on TRAFFIC_HOST, the summary
     * endpoints and the store binding are on STANDARD_HOST, and the corridor switch is on
     * BASE_HOST. Changing one host moves only the URLs built from it.
     */
    private static final String TRAFFIC_HOST = "https://analysis.traffic.example";
    private static final String STANDARD_HOST = "https://standard.traffic.example";
    private static final String BASE_HOST = "https://base.traffic.example";

    public static String getTrafficAnalysUrl(){//统计分析 实际概览
        return builderUrl(TRAFFIC_HOST + API.TRAFFIC_ANALYS, "1");
    }

    public static String getTrafficAnalysRequestTotalDataUrl(){//统计与分析-总览
        return builderUrl(STANDARD_HOST + API.TRAFFIC_ANALYS_statistic_summary, "1");
    }

    public static String getTrafficAnalysRequestHourlySummaryUrl()//统计与分析-客流分布
    {
        return builderUrl(STANDARD_HOST + API.TRAFFIC_ANALYS_statistic_hourly_summary, "1");
    }

    public static String getTrafficAnalysRequestDailySummaryUrl()//统计与分析-客流趋势
    {
        return builderUrl(STANDARD_HOST + API.TRAFFIC_ANALYS_statistic_daily_summary, "1");
    }

    public static String getTrafficAnalysRequestStoreSummaryUrl()//统计与分析-门店排行
    {
        return builderUrl(STANDARD_HOST + API.TRAFFIC_ANALYS_statistic_store_summary, "1");
    }

    /**
     * The token is read from AppMgrUtils on each call, so the returned string carries the token
     * current at that moment. A cached copy keeps an older token. The parameters are serialized
     * with toString(false) and appended right after the '?' that ends the path.
     */
    public static String getTrafficStoreChannelUrl(String ipc_device_id){//门店映射通道
        NameValueUtils nameValue = new NameValueUtils();
        nameValue.put("token", AppMgrUtils.getInstance().getToken());
        nameValue.put("platform", "android");
        nameValue.put("ipc_device_id", ipc_device_id);
        nameValue.put("source", "android");
        nameValue.put("av", "1");
        return STANDARD_HOST + API.TRAFFIC_STORE_CHANNEL_BINDING + nameValue.toString(false);
    }

    /**
     * Uses the same parameter scheme as the store channel URL but points at BASE_HOST. Note that
     * the caller's channel id is sent under the key "channel", not "channel_id".
     */
    public static String getTrafficCorridorModelUrl(String device_auto_id,String channel_id){//设备支持走廊模式与否
        NameValueUtils nameValue = new NameValueUtils();
        nameValue.put("token", AppMgrUtils.getInstance().getToken());
        nameValue.put("platform", "android");
        nameValue.put("device_auto_id", device_auto_id);
        nameValue.put("channel", channel_id);
        nameValue.put("source", "android");
        nameValue.put("av", "1");
        return BASE_HOST + API.TRAFFIC_CORRIDOR_MODEL + nameValue.toString(false);
    }

    /**
     * The fields in TYPE, SORT and ORDER have no access modifier. So although the nested classes
     * are public, their constants are readable only from inside this package.
     */
    public static class TYPE{
        final static int TYPE_1 = 1;
        final static int TYPE_2 = 2;
        final static int TYPE_3 = 3;
        final static int TYPE_4 = 4;
        final static int TYPE_5 = 5;
        final static int TYPE_6 = 6;
        final static int TYPE_7 = 7;

    }

    public static class SORT{
        final static String ALL = "all";
        final static String FIRST = "first";
        final static String FIRSTPLUS = "firstplus";
        final static String STAYTIME = "staytime";
    }

    public static class ORDER{
        final static String ASC = "asc";
        final static String DESC = "desc";
    }

    /**
     * Each path keeps its trailing '?' so that builderUrl output or a NameValueUtils query can be
     * appended directly. Dropping it would run the query into the path.
     */
    public static class API {
        final static String TRAFFIC_ANALYS = "/cheliu/cheliuanalys?";// 统计-实时概览
        final static String TRAFFIC_ANALYS_statistic_summary ="/cheliu/statistic/summary?";// 统计-总览
        final static String TRAFFIC_ANALYS_statistic_hourly_summary ="/cheliu/statistic/hourly/summary?";// 统计-客流分布
        final static String TRAFFIC_ANALYS_statistic_daily_summary ="/cheliu/statistic/daily/summary?";// 统计-客流趋势
        final static String TRAFFIC_ANALYS_statistic_store_summary ="/cheliu/statistic/store/summary?";// 统计-门店排行
        final static String TRAFFIC_STORE_CHANNEL_BINDING ="/device/getbinding?";//门店映射通道
        final static String TRAFFIC_CORRIDOR_MODEL ="/device/common/get_video_rotate_switch_req?";//设备支持走廊模式与否
    }
}
