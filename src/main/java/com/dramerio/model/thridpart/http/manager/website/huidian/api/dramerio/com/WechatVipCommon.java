/*
 * Holds the relative paths of the store-group member service and turns each one into a request URL
 * for WechatVipManager. Every url method joins the same base host string with one path from the
 * API interface, passes the result with the argument "1" to builderUrl inherited from Common, and
 * returns what that builds. Each path ends in "?", and the manager appends its parameter string
 * directly after the returned URL, so a new path should keep that trailing "?".
 */
package com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com;

import com.dramerio.model.thridpart.http.Common;

public class WechatVipCommon extends Common {
    /**
     * Paths relative to the base host, each ending in "?" ahead of the parameters the manager
     * appends. Some sit under the wx_store_group_app prefix and others under wx_store_group_admin,
     * so check the prefix when adding or copying one.
     */
    public interface API {
        String API_wechatvip_check = "/wx_store_group_app/User/is_store_group_wx_user?";
        String API_wechatvip_stores_qrcode = "/wx_store_group_admin/Store/get_code_img?";
        String API_wechatvip_variance = "/wx_store_group_app/User/stats_wx_user_day_week_month?";
        String API_query_vip_list_by_tag = "/wx_store_group_admin/User/get_user_list_by_tag?";
        String API_query_store_tags = "/wx_store_group_admin/User/get_store_tags_num?";
        String API_query_vip_num = "/wx_store_group_admin/User/user_num?";
        String API_query_vip_tag_del = "/wx_store_group_admin/User/del_tag?";
        String API_query_vip_tag_add = "/wx_store_group_admin/User/add_tag?";
        String API_query_vip_tag_user_edit = "/wx_store_group_admin/User/add_user_tag?";
        String API_query_vip_user_tag_del = "/wx_store_group_admin/User/del_user_tag?";
        String API_query_vip_nickname_edit = "/wx_store_group_admin/User/update_remark?";
        String API_query_vip_visitor_graph = "/wx_store_group_app/User/stats_wx_user_browse_store?";
        String API_query_vip_browse_list = "/wx_store_group_app/User/get_wx_user_browse_store?";
        String API_query_vip_promotion_edit = "/wx_store_group_admin/Activity/update?";
        String API_query_vip_promotion_list = "/wx_store_group_admin/Activity/get?";
        String API_query_vip_promotion_del = "/wx_store_group_admin/Activity/del?";
        String API_query_vip_promotion_detail = "/wx_store_group_admin/Activity/get_detail?";
        String API_query_vip_list = "/wx_store_group_app/User/get_user_list?";
    }

    /**
     * Uses API_query_vip_list. The url method names and constant names do not line up one to one,
     * so look up which constant a method reads before reusing it.
     */
    public static String urlWechatVipList() {
        // The host is written out as a literal in each url method, so pointing the client at
        // another server means editing every one of them. The "1" is passed to builderUrl
        // unchanged.
        return builderUrl("https://api.store-group.example"
                + API.API_query_vip_list, "1");
    }

    public static String urlWechatVipCheck() {
        return builderUrl("https://api.store-group.example"
                + API.API_wechatvip_check, "1");
    }

    public static String urlWechatVipStoresQRCode() {
        return builderUrl("https://api.store-group.example"
                + API.API_wechatvip_stores_qrcode, "1");
    }

    public static String urlWechatVipVariance() {
        return builderUrl("https://api.store-group.example"
                + API.API_wechatvip_variance, "1");
    }

    public static String urlWechatVipListByTag() {
        return builderUrl("https://api.store-group.example"
                + API.API_query_vip_list_by_tag, "1");
    }

    public static String urlWechatVipStoreTags() {
        return builderUrl("https://api.store-group.example"
                + API.API_query_store_tags, "1");
    }

    public static String urlWechatVipNum() {
        return builderUrl("https://api.store-group.example"
                + API.API_query_vip_num, "1");
    }

    public static String urlWechatVipTagDel() {
        return builderUrl("https://api.store-group.example"
                + API.API_query_vip_tag_del, "1");
    }

    public static String urlWechatVipTagAdd() {
        return builderUrl("https://api.store-group.example"
                + API.API_query_vip_tag_add, "1");
    }

    /**
     * Builds the add_user_tag path, which the manager uses both to add and to update a member's
     * tags by setting a type parameter.
     */
    public static String urlWechatVipTagUserEdit() {
        return builderUrl("https://api.store-group.example"
                + API.API_query_vip_tag_user_edit, "1");
    }

    public static String urlWechatVipUserTagDel() {
        return builderUrl("https://api.store-group.example"
                + API.API_query_vip_user_tag_del, "1");
    }

    /**
     * The name says nickname, but this builds the update_remark path.
     */
    public static String urlWechatVipUserNickname() {
        return builderUrl("https://api.store-group.example"
                + API.API_query_vip_nickname_edit, "1");
    }

    public static String urlWechatVipVisitorGraph() {
        return builderUrl("https://api.store-group.example"
                + API.API_query_vip_visitor_graph, "1");
    }

    public static String urlWechatVipBrowseList() {
        return builderUrl("https://api.store-group.example"
                + API.API_query_vip_browse_list, "1");
    }

    /**
     * The promotion URLs below all build Activity paths under the admin prefix.
     */
    public static String urlWechatVipPromotionEdit() {
        return builderUrl("https://api.store-group.example"
                + API.API_query_vip_promotion_edit, "1");
    }

    public static String urlWechatVipPromotionList() {
        return builderUrl("https://api.store-group.example"
                + API.API_query_vip_promotion_list, "1");
    }

    public static String urlWechatVipPromotionDel() {
        return builderUrl("https://api.store-group.example"
                + API.API_query_vip_promotion_del, "1");
    }

    public static String urlWechatVipPromotionDetail() {
        return builderUrl("https://api.store-group.example"
                + API.API_query_vip_promotion_detail, "1");
    }
}
