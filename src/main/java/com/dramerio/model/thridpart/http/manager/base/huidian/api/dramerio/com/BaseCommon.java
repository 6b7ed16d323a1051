/*
 * Builds the full request URLs for pan-tilt control, preset points, point binding, device
 * settings, passenger statistics, nearby stores and store configuration. Most methods join a fixed
 * host with a path from API and pass it, with a string flag, to the inherited builderUrl.
 * mark_upload instead returns a fixed address as it stands, and urlPassenger passes a path written
 * out in full rather than an API constant.
 */
package com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com;

import com.dramerio.model.thridpart.http.Common;

public class BaseCommon extends Common {
    /**
     * Each path ends with "?", so any text appended after it forms the query string. Editing a
     * path here changes every URL built from it.
     */
    public interface API {
        String API_ptz_start = "/ptz/ptz_start?";
        String API_ptz_stop = "/ptz/ptz_stop?";
        String b_point_list = "/device_point/b_point_list?";
        String get_point = "/device/get_point?";
        String update_device_point = "/device/update_device_point?";
        String device_bind_b_point = "/device/device_bind_b_point?";
        String API_preset_list = "/point/listpoint?";
        String API_preset_set = "/point/set?";
        String API_preset_move_to = "/point/turn?";
        String API_preset_del = "/point/del?";
        String API_preset_default = "/point/getdefault?";
        String API_preset_set_default = "/point/setdefault?";
        String API_preset_name_list = "/point/namelist?";
        String device_set = "/device/set_setting?";//配置设备
        String device_get = "/device/get_setting?";//获取设备配置
        String URL_ANALYZER = "/keliu/store/daily/sum?"; //统计列表
        String URL_GETSTORE_BY_LOCATION = "/sign/get_store?"; /*获取附近的店铺*/
        String URL_CONFIG_DETAIL = "/business/config/detail?";
    }

    public static String urlStartPTZ() {
        return builderUrl("http://base-api.vendor.example" + API.API_ptz_start, "1");
    }

    public static String urlStopPTZ() {
        return builderUrl("http://base-api.vendor.example" + API.API_ptz_stop, "1");
    }

    public static String pointList() {
        return builderUrl("http://base-api.vendor.example" + API.b_point_list, "1");
    }

    public static String getPoint() {
        return builderUrl("http://base-api.vendor.example" + API.get_point, "1");
    }

    public static String update_device_point() {
        return builderUrl("http://base-api.vendor.example" + API.update_device_point, "1");
    }

    public static String device_bind_b_point() {
        return builderUrl("http://base-api.vendor.example" + API.device_bind_b_point, "1");
    }

    public static String urlPresetList() {
        return builderUrl("http://base-api.vendor.example" + API.API_preset_list, "1");
    }

    public static String urlSetPreset() {
        return builderUrl("http://base-api.vendor.example" + API.API_preset_set, "1");
    }

    public static String urlMoveToPreset() {
        return builderUrl("http://base-api.vendor.example" + API.API_preset_move_to, "1");
    }

    public static String urlDelPreset() {
        return builderUrl("http://base-api.vendor.example" + API.API_preset_del, "1");
    }

    /**
     * The only builder here that passes "2" to builderUrl; every other method that calls
     * builderUrl passes "1".
     */
    public static String urlDefaultPreset() {
        return builderUrl("http://base-api.vendor.example" + API.API_preset_default, "2");
    }

    public static String urlSetDefaultPreset() {
        return builderUrl("http://base-api.vendor.example" + API.API_preset_set_default, "1");
    }

    public static String urlPresetNameList() {
        return builderUrl("http://base-api.vendor.example" + API.API_preset_name_list, "1");
    }

    /**
     * Does not call builderUrl and points at a different host from the rest, so this method adds
     * nothing to the address before returning it.
     */
    public static String mark_upload() {
        return "http://dms.customer.example/dmsmk/mobile/rhStore/dramerioService?";
    }

    public static String deviceSet() {
        return builderUrl("http://base-api.vendor.example" + API.device_set, "1");
    }

    public static String deviceGet() {
        return builderUrl("http://base-api.vendor.example" + API.device_get, "1");
    }

    /**
     * Uses a separate report host. Its literal path matches API.URL_ANALYZER, but editing that
     * constant does not change this URL.
     */
    public static String urlPassenger() {
        return builderUrl("http://report-api.vendor.example/keliu/store/daily/sum?", "1");
    }

    public static String url_requestStoresByLocation() {
        return builderUrl("http://base-api.vendor.example" + API.URL_GETSTORE_BY_LOCATION, "1");
    }

    /**
     * Targets the standard host rather than the base host used by most methods here.
     */
    public static String url_requestStoresConfigDetail() {
        return builderUrl("http://standard-api.vendor.example" + API.URL_CONFIG_DETAIL, "1");
    }

}
