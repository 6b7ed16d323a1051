/*
 * Builds the full URLs for the POS endpoints: binding and unbinding store POS devices, listing
 * devices, looking up trades by number, time range or cursor, trade counts and trend data, and the
 * POS info display config. The paths live in API, and each url method prefixes one with a fixed
 * host and passes it to builderUrl from Common together with an extra string argument. Device,
 * count and trend endpoints go to the pos host, while trade lookups and the display config go to
 * the standard host.
 */
package com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com;

import com.dramerio.model.thridpart.http.Common;

// pos封装
public class PosCommon extends Common
{
    // 接口
    public interface API
    {
        // 绑定pos设备
        String API_bind = "/user/store/device/binding/add?";

        // 解绑pos设备
        String API_unbind = "/user/store/device/binding/destroy?";

        // 查询绑定的pos设备
        String API_query_bind_machine = "/user/store/device/binding/all?";

        // 查询pos配置的设备列表
        String API_query_all_machine = "/store/device/all?";

        // 查询视频覆盖，根据订单号
        String API_query_trade_by_num = "/pos/trade/page?";

        // 查询视频覆盖，根据时间
        String API_query_trade_by_time = "/pos/trade/store/timescope?";

        // 查询视频覆盖，根据时间游标
        String API_query_trade_by_cursor = "/pos/trade/store/cursor?";

        // 查询视频覆盖，获取单量
        String API_query_overlay_count = "/store/trade/tradeNum?";

        // 查询视频覆盖，单量趋势图
        String API_query_overlay_graph = "/store/trade/tradeNumByTimeQuantum?";

        // 查询视频覆盖，绑定列表
        String API_query_overlay_bind_list = "/store/device/binding/all?";

        // 获取pos信息控件配置
        String API_query_PosConfigPlay = "/config/play?";

        // 获取pos信息控件配置
        String API_query_PosConfigPlay_new = "/pos/config/play?";
    }

    // 绑定pos设备
    public static String urlPosBind()
    {
        // Passes "1" to builderUrl, as every method here does except urlPosUnBind.
        return builderUrl("http://pos.api.example" + API.API_bind, "1");
    }

    // 解绑pos设备
    public static String urlPosUnBind()
    {
        // The only method that passes "2" to builderUrl.
        return builderUrl("http://pos.api.example" + API.API_unbind, "2");
    }

    // 查询绑定的pos设备
    public static String urlPosQueryBindMachine()
    {
        return builderUrl("http://pos.api.example" + API.API_query_bind_machine, "1");
    }

    // 查询pos配置的设备列表
    public static String urlPosQueryAllMachine()
    {
        return builderUrl("http://pos.api.example" + API.API_query_all_machine, "1");
    }

    // 查询订单号，根据单号
    public static String urlPosQueryTradeByNum()
    {
        // Trade lookups by number, time and cursor share the standard host, unlike the count and
        // trend endpoints below, which use the pos host.
        return builderUrl("http://standard.api.example" + API.API_query_trade_by_num, "1");
    }

    // 查询视频覆盖，根据时间
    public static String urlPosQueryTradeByTime()
    {
        return builderUrl("http://standard.api.example" + API.API_query_trade_by_time, "1");
    }

    // 查询视频覆盖，根据时间游标
    public static String urlPosQueryTradeByCursor()
    {
        return builderUrl("http://standard.api.example" + API.API_query_trade_by_cursor, "1");
    }

    // 查询视频覆盖，获取单量
    public static String urlPosQueryOverlayCount()
    {
        return builderUrl("http://pos.api.example" + API.API_query_overlay_count, "1");
    }

    // 查询视频覆盖，单量趋势图
    public static String urlPosQueryOverlayGraph()
    {
        return builderUrl("http://pos.api.example" + API.API_query_overlay_graph, "1");
    }

    // 查询视频覆盖，绑定列表
    public static String urlPosQueryOverlayBindList()
    {
        return builderUrl("http://pos.api.example" + API.API_query_overlay_bind_list, "1");
    }

    // 查询pos控件配置
    public static String urlPosConfigPlay()
    {
        // Takes the /pos/config/play path from API_query_PosConfigPlay_new and uses the standard
        // host.
        return builderUrl("http://standard.api.example" + API.API_query_PosConfigPlay_new, "1");
    }
}
