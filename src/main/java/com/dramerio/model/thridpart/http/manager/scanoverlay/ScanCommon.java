/*
 * Endpoint paths for scan overlay and plate lookup, plus url(), which joins the fixed host with a
 * path and hands the result to the inherited builderUrl.
 */
package com.dramerio.model.thridpart.http.manager.scanoverlay;

import com.dramerio.model.thridpart.http.Common;

// 扫码叠加（及车牌查询）接口地址
public class ScanCommon extends Common {

    /**
     * Prefixed to every path by url(), so changing it moves every ScanManager request to another
     * host.
     */
    private static final String HOST = "http://scan.api.example";

    /**
     * Every path ends with '?', so a query string can follow it directly.
     */
    public interface API {
        // 按条码查询商品信息（花纹、尺寸）
        String API_scan_qrcode = "/scan/qrcode?";
        // 扫码记录详情，按商品编号
        String API_detail = "/scan/commodity/detail?";
        // 提交扫码记录
        String API_add = "/scan/commodity/add?";
        // 扫码记录，游标分页
        String API_list = "/scan/commodity/cursor?";
        // 扫码记录，页码分页
        String API_page = "/scan/commodity/page?";
        // 取消扫码记录
        String API_cancel = "/scan/commodity/destroy?";
        // 扫码笔数：按小时、按天、按门店
        String API_hourly = "/scan/stats/hourly?";
        String API_daily = "/scan/stats/daily?";
        String API_store = "/scan/stats/store?";
        // 门店绑定扫码叠加的摄像机
        String API_devices = "/scan/device/binding/all?";
        // 车牌查询
        String API_plate = "/plate/search?";
    }

    /**
     * Passes the joined address and "1" to builderUrl; ScanManager's GET requests then append
     * their own parameters to what comes back.
     */
    public static String url(String api) {
        return builderUrl(HOST + api, "1");
    }
}
