/*
 * Builds the full endpoint URLs used by UserManager. Each getter joins one fixed base host with a
 * path from API and passes the result, with the argument "1", to builderUrl from Common;
 * addUserUrl uses builderUrl_V2 instead.
 */
package com.dramerio.model.thridpart.http.manager.usermanager;

import com.dramerio.model.thridpart.http.Common;

public class UserManagerCommon extends Common {
    /**
     * Paths relative to the base host; each ends with "?" before it is handed to the URL builder,
     * and UserManager then appends its query text to the result for GET calls.
     */
    public interface API
    {
        String USER_LIST_URL = "/user/user_list?";
        String ADD_USER_URL = "/user/add?";
        String DEL_USER_URL = "/user/del?";
        String EDIT_USER_URL = "/user/edit?";
        String GET_ROLE_LIST_URL = "/role/roles?";
        String MODIFY_PWD = "/user/change_pwd?";
        String RESET_PWD = "/user/reset_pwd?";

        /**
         * Store endpoints, each of which UserManager calls with GET.
         */
        String STORE_LIST_URL = "/store/visible_stores?";
        String ADD_STORE_URL = "/store/add_store?";
        String DEL_STORE_URL = "/store/del_store?";
        String EDIT_STORE_URL = "/store/edit_store?";
    }

    /*获取用户列表*/
    public static String getUserListUrl() {
        return builderUrl(("http://base.api.vendor.example" + API.USER_LIST_URL), "1");
    }

    /*添加用户*/
    public static String addUserUrl(){
        // The only getter that uses builderUrl_V2; its URL is used for a POST whose parameters go
        // in the body.
        return builderUrl_V2(("http://base.api.vendor.example" + API.ADD_USER_URL), "1");
    }

    /*删除用户*/
    public static String delUser(){
        return builderUrl(("http://base.api.vendor.example" + API.DEL_USER_URL), "1");
    }

    /*编辑用户*/
    public static String editUser(){
        return builderUrl(("http://base.api.vendor.example" + API.EDIT_USER_URL), "1");
    }

    /*获取角色列表*/
    public static String getRoleListUrl(){
        return builderUrl(("http://base.api.vendor.example" + API.GET_ROLE_LIST_URL), "1");
    }

    /*修改密码 ＋*/
    public static String getModifyPwdUrl() {
        return builderUrl(("http://base.api.vendor.example" + API.MODIFY_PWD), "1");
    }

    /**
     * 宏店门店列表
     */
    public static String getStoreListURL() {
        return builderUrl("http://base.api.vendor.example" + API.STORE_LIST_URL, "1");
    }

    /**
     * 门店添加
     */
    public static String getAddStoreURL() {
        return builderUrl("http://base.api.vendor.example" + API.ADD_STORE_URL, "1");
    }

    /**
     * 门店删除
     */
    public static String getDelStoreURL() {
        return builderUrl("http://base.api.vendor.example" + API.DEL_STORE_URL, "1");
    }


    /**
     * 门店编辑修改
     */
    public static String getEditStoreURL() {
        return builderUrl("http://base.api.vendor.example" + API.EDIT_STORE_URL, "1");
    }

    /*重置密码*/
    public static String getRestPwd() {
        // Used by UserManager.resetPwd, which sends its parameters in a POST body.
        return builderUrl(("http://base.api.vendor.example" + API.RESET_PWD), "1");
    }
}
