/*
 * Builds the request URL strings for the app's HTTP endpoints, one public method per endpoint, on
 * a single lazily created instance obtained through getInstance. Each method follows the same
 * sequence on the pair set inherited from HttpUrlBaseBuilder. It clears the set, adds the
 * endpoint's own name/value pairs, then adds the common pairs through an addCommonParamsPairs
 * overload, and finally passes the encoded pairs and a fixed base address to buildRequestUrl. Most
 * calls hand the session token from AppMgrUtils to that overload, and its four-argument form
 * carries an extra string that differs from endpoint to endpoint. Because the pairs live on the
 * shared instance between calls, a method's clear, add, encode and build steps belong together
 * with no other builder call between them. The login and change-password builders also write
 * password fields into a map the caller supplies, hashing them with MD5 when
 * OtherConfigUtils.isHuidian returns true.
 */
package com.dramerio.model.http;

import com.frame.lib.utils.MD5Util;
import com.dramerio.model.NewBaseApplication;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;
import com.dramerio.model.thridpart.volley.HttpUrlBaseBuilder;
import com.dramerio.model.user.db.bean.IUser;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Inherits the pair storage and the clear, add, encode and build helpers; the methods here only
 * assemble URL strings and send nothing themselves.
 */
public class HttpUrlBuilder extends HttpUrlBaseBuilder {

    /**
     * Set once by getInstance and then reused, so every caller works on the same inherited pair
     * state.
     */
    private static HttpUrlBuilder instance;

    /**
     * Private so no second builder with its own pair state can be created outside getInstance.
     */
    private HttpUrlBuilder() {
    }

    public static synchronized HttpUrlBuilder getInstance() {
        // getInstance is synchronized, so two threads reaching it first at the same moment still
        // end up with one shared instance; the builder methods below carry no synchronization of
        // their own.
        if (instance == null) {
            instance = new HttpUrlBuilder();
        }
        return instance;
    }

    /*
     * 请求参数接口URL 获取用户登录
     */
    public String builderUrlUserLogin(IUser user, Map<String, String> params) {
        // Remains null when any step below throws, so the caller receives null instead of an
        // exception, for example when user is null.
        String url = null;
        try {
            this.clearBasicNameValuePairs();
            // Only the account name becomes a URL pair; the password is written into the caller's
            // params map instead.
            this.addBasicNameValuePairs("account", user.getUserName());

            // This one test decides both how the password is written and which common-pairs
            // overload runs: when true, an MD5 hash and the four-argument form with "3"; otherwise
            // the password as given and the three-argument form.
            if (OtherConfigUtils.getInstance().isHuidian(NewBaseApplication.getInstance())) {
                // Writes into the caller's map and replaces any existing "pwd" entry; a null map
                // throws here, which ends in the catch below and a null result.
                params.put("pwd", MD5Util.MD5(user.getPassWord()));
                this.addCommonParamsPairs("", "", "3", user.getToken());
            } else {
                params.put("pwd", user.getPassWord());
                this.addCommonParamsPairs("", "", user.getToken());
            }

            // Passes true to encodeParamsToUrl, as do the SMS-code, password and several device
            // add/edit builders; most of the lookup builders pass false.
            url = buildRequestUrl("http://auth.api.example/access/login?",
                    encodeParamsToUrl(true).toString());
        } catch (Exception e) {
            // Failures from the user getters, the map or the inherited helpers are only printed,
            // never rethrown.
            e.printStackTrace();
        }

        return url;

    }

    /*
     * 请求参数接口URL 注册用户
     */
    public String builderUrlUserRegister() {
        // Registration and the password-reset builder call the one-argument overload with an empty
        // string, so no session token is handed in here.
        clearBasicNameValuePairs();
        addCommonParamsPairs("");
        return buildRequestUrl("http://website.api.example/user/register",
                encodeParamsToUrl(false).toString());
    }

    /*
     * 请求参数接口URL 请求注册码
     */
    public String builderUrlUserRegisterCode(IUser user, String phone, String use_for, String client_ip, String mobile_local_code) {
        clearBasicNameValuePairs();
        // The token is read from AppMgrUtils and passed with the four-argument form and "2", the
        // same call the forget-password code builder makes.
        addCommonParamsPairs("", "", "2", AppMgrUtils.getInstance().getToken());
        return buildRequestUrl("http://website.api.example/sms/getvailno",
                encodeParamsToUrl(true).toString());
    }

    /*
     * 请求参数接口URL 请求忘记密码验证码
     */
    public String builderUrlUserForgetPwdCode(IUser user, String phone, String use_for, String client_ip) {
        clearBasicNameValuePairs();
        addCommonParamsPairs("", "", "2", AppMgrUtils.getInstance().getToken());
        return buildRequestUrl("http://website.api.example/retrieve/get_verify_code",
                encodeParamsToUrl(true).toString());
    }

    /*
     * 请求参数接口URL 请求忘记密码
     */
    public String builderUrlUserForgetPwd() {
        clearBasicNameValuePairs();
        addCommonParamsPairs("");
        return buildRequestUrl("http://website.api.example/retrieve/modify_ps",
                encodeParamsToUrl(true).toString());
    }

    /*
     * 请求参数接口URL 退出登录
     */
    public String builderUrlUserLogout(IUser user) {
        String url = null;
        try {
            this.clearBasicNameValuePairs();
            // Logout, heartbeat and user-info take the token from the passed user rather than from
            // AppMgrUtils; a null user lands in the catch and the method returns null.
            this.addCommonParamsPairs("", "", user.getToken());

            url = buildRequestUrl("http://auth.api.example/access/logout?",
                    encodeParamsToUrl(false).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return url;

    }

    /*
     * 请求参数接口URL 心跳检测
     */
    public String builderUrlUserActivite(IUser user) {
        String url = null;
        try {
            this.clearBasicNameValuePairs();
            // Same common-pairs call as logout; only the base address differs.
            this.addCommonParamsPairs("", "", user.getToken());

            url = buildRequestUrl("http://auth.api.example/access/login_active?",
                    encodeParamsToUrl(false).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return url;

    }

    /*
     * 请求参数接口URL 获取用户信息
     */
    public String builderUrlUserInfo(IUser user) {
        String url = null;
        try {
            this.clearBasicNameValuePairs();
            // Same pattern again, wrapped in try/catch like the other user-based builders, so
            // failure shows up only as a null URL.
            this.addCommonParamsPairs("", "", user.getToken());

            url = buildRequestUrl("http://auth.api.example/user/userinfor?",
                    encodeParamsToUrl(false).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return url;

    }

    /*
     * 请求参数接口URL 获取权限下所有门店
     */
    public String builderUrlStoreAll(String last_uptime) {
        clearBasicNameValuePairs();
        // last_uptime is added even when null or empty; how such a value is encoded is left to
        // HttpUrlBaseBuilder.
        addBasicNameValuePairs("last_uptime", last_uptime);
        addCommonParamsPairs("", "", AppMgrUtils.getInstance().getToken());
        return buildRequestUrl("http://base.api.example/store/visible_stores?",
                encodeParamsToUrl(false).toString());
    }

    /*
     * 请求参数接口URL 获取有门店管理权限的门店
     */
    public String builderUrlStoreAllHasPermission() {
        clearBasicNameValuePairs();
        // Same endpoint as builderUrlStoreAll; the only difference is the fixed is_owner=1 pair in
        // place of last_uptime.
        addBasicNameValuePairs("is_owner", "1");
        addCommonParamsPairs("", "", AppMgrUtils.getInstance().getToken());
        return buildRequestUrl("http://base.api.example/store/visible_stores?",
                encodeParamsToUrl(false).toString());
    }

    /*
     * 请求参数接口URL 获取门店增量信息
     */
    public String builderUrlStoreChanges(String last_uptime) {
        clearBasicNameValuePairs();
        addBasicNameValuePairs("last_uptime", last_uptime);
        // Uses the four-argument common form with "2", while the neighbouring store lookups use
        // the three-argument form.
        addCommonParamsPairs("", "", "2", AppMgrUtils.getInstance().getToken());
        return buildRequestUrl("http://base.api.example/store/changes_store?",
                encodeParamsToUrl(false).toString());
    }

    /*
     * 请求参数接口URL 获取门店详情
     */
    public String builderUrlStoreDetail(String storeIDs) {
        clearBasicNameValuePairs();
        // storeIDs goes in unchanged as one value under store_id; any joining of several IDs
        // happens before this call.
        addBasicNameValuePairs("store_id", storeIDs);
        addCommonParamsPairs("", "", AppMgrUtils.getInstance().getToken());
        return buildRequestUrl("http://base.api.example/store/store_detail?",
                encodeParamsToUrl(false).toString());
    }

    /*
     * 请求参数接口URL 获取所有门店分组
     */
    public String builderUrlStoreGroup(String depth, String no_store, String last_uptime) {
        clearBasicNameValuePairs();
        // last_uptime is always added, depth and no_store only when non-null; an empty string
        // still counts as present here, unlike the blank check in builderUrlStoreDeviceList.
        addBasicNameValuePairs("last_uptime", last_uptime);
        if (depth != null)
            addBasicNameValuePairs("depth", depth);
        if (no_store != null)
            addBasicNameValuePairs("no_store", no_store);
        addCommonParamsPairs("", "", AppMgrUtils.getInstance().getToken());
        return buildRequestUrl("http://base.api.example/store/all_group?",
                encodeParamsToUrl(false).toString());
    }


    public String builderUrlStoreGroupUser() {
        clearBasicNameValuePairs();
        // No endpoint-specific pairs; the token alone identifies whose groups are asked for.
        addCommonParamsPairs("", "", AppMgrUtils.getInstance().getToken());
        return buildRequestUrl("http://base.api.example/store/user_groups?",
                encodeParamsToUrl(false).toString());
    }

    /*
     * 请求参数接口URL 获取用户收藏门店列表
     */
    public String builderUrlStoreCollect(String collect_time) {
        clearBasicNameValuePairs();
        // The collect_time argument is sent under the key create_time.
        addBasicNameValuePairs("create_time", collect_time);
        addCommonParamsPairs("", "", AppMgrUtils.getInstance().getToken());
        return buildRequestUrl("http://base.api.example/collect/all?",
                encodeParamsToUrl(false).toString());
    }

    /*
     * 请求参数接口URL 门店收藏/取消收藏
     */
    public String builderUrlStoreCollect(String StoreId, boolean isCollect) {
        clearBasicNameValuePairs();
        addBasicNameValuePairs("store_id", StoreId);
        addCommonParamsPairs("", "", AppMgrUtils.getInstance().getToken());
        // isCollect picks the path: true gives base.api.example/collect/collect_store?, false
        // gives base.api.example/collect/uncollect_store?; store_id is sent the same way in both
        // cases.
        return buildRequestUrl("http://base.api.example/" + (isCollect ? "collect/collect_store?" : "collect/uncollect_store?"),
                encodeParamsToUrl(false).toString());
    }

    /*
     * 请求参数接口URL 门店收藏/取消收藏
     */
    public String builderUrlStoreCollectResult(String storeIDs, boolean isAdd) {
        clearBasicNameValuePairs();
        addBasicNameValuePairs("store_id", storeIDs);
        addCommonParamsPairs("", "", AppMgrUtils.getInstance().getToken());
        // Same switch as the overload above but on the client.api.example host; isAdd true selects
        // collect_store, false uncollect_store.
        return buildRequestUrl("http://client.api.example/" + (isAdd ? "collect/collect_store?" : "collect/uncollect_store?"),
                encodeParamsToUrl(false).toString());
    }

    /*
     * 请求参数接口URL 获取用户所有门店(子门店)
     */
    public String builderUrlStoreBranch(String last_uptime) {
        clearBasicNameValuePairs();
        addBasicNameValuePairs("last_uptime", last_uptime);
        addCommonParamsPairs("", "", AppMgrUtils.getInstance().getToken());
        // Same last_uptime plus token pattern as the store list, on the client.api.example host.
        return buildRequestUrl("http://client.api.example/modules/group/all_branch?",
                encodeParamsToUrl(false).toString());
    }

    /*
     * 请求参数接口URL 获取门店下的设备
     */
    public String builderUrlStoreCamera(String storeID) {
        clearBasicNameValuePairs();
        // A single storeID string is sent under the plural key store_ids.
        addBasicNameValuePairs("store_ids", storeID);
        // The extra common string is "1.1" here, while the channel builders below pass "1.2" and
        // "1.3"; when copying a builder for a new endpoint, copy the value that endpoint expects
        // rather than the neighbour's.
        addCommonParamsPairs("", "", "1.1", AppMgrUtils.getInstance().getToken());
        return buildRequestUrl("http://base.api.example/device/store_device_list_with_status?",
                encodeParamsToUrl(false).toString());
    }

    /*
     * 请求参数接口URL 获取设备信息
     */
    public String builderUrlStoreCameraState(String deviceID) {
        clearBasicNameValuePairs();
        addBasicNameValuePairs("device_id", deviceID);
        // Uses the three-argument form, unlike the device list builders that pass "1.1".
        addCommonParamsPairs("", "", AppMgrUtils.getInstance().getToken());
        return buildRequestUrl("http://base.api.example/device/device_status?",
                encodeParamsToUrl(false).toString());
    }

    /*
     * 请求参数接口URL 获取设备增量信息
     */
    public String builderUrlStoreDevice(String lastupdate) {
        clearBasicNameValuePairs();
        addBasicNameValuePairs("last_uptime", lastupdate);
        addCommonParamsPairs("", "", "1.1", AppMgrUtils.getInstance().getToken());
        return buildRequestUrl("http://base.api.example/device/device_list?",
                encodeParamsToUrl(false).toString());
    }

    /*
     * 请求参数接口URL 获取通道信息
     */
    public String builderUrlStoreChannel(String lastupdate) {
        clearBasicNameValuePairs();
        addBasicNameValuePairs("last_uptime", lastupdate);
        // Same channel_list endpoint as the two-argument overload below, which adds store_id and
        // passes "1.3" instead of "1.2".
        addCommonParamsPairs("", "", "1.2", AppMgrUtils.getInstance().getToken());
        return buildRequestUrl("http://base.api.example/device/channel_list?",
                encodeParamsToUrl(false).toString());
    }

    /*
     * 请求参数接口URL 获取通道信息
     */
    public String builderUrlStoreChannel(String last_uptime, String store_id) {
        clearBasicNameValuePairs();
        addBasicNameValuePairs("last_uptime", last_uptime);
        // store_id is added after last_uptime, and both are added even when null.
        addBasicNameValuePairs("store_id", store_id);
        addCommonParamsPairs("", "", "1.3", AppMgrUtils.getInstance().getToken());
        return buildRequestUrl("http://base.api.example/device/channel_list?",
                encodeParamsToUrl(false).toString());
    }

    /*
     * 请求参数接口URL 获取性质信息
     */
    public String builderUrlStoreProperty(String last_uptime) {
        clearBasicNameValuePairs();
        addBasicNameValuePairs("last_uptime", last_uptime);
        // Incremental fetch keyed only by last_uptime, the same shape as the other last_uptime
        // builders.
        addCommonParamsPairs("", "", AppMgrUtils.getInstance().getToken());
        return buildRequestUrl("http://base.api.example/common/all_property?",
                encodeParamsToUrl(false).toString());
    }

    /*
     * 请求参数接口URL 请求门店拥有数量
     */
    public String builderUrlStoreCamera() {
        clearBasicNameValuePairs();
        // No endpoint-specific pairs; only the common ones with the token.
        addCommonParamsPairs("", "", AppMgrUtils.getInstance().getToken());
        return buildRequestUrl("http://base.api.example/modules/store/all_m_count?",
                encodeParamsToUrl(false).toString());
    }

    /*
     * 请求参数接口URL 获取门店播放视频 device_auto_id
     */
    public String builderUrlDevicePlay(String device_auto_id, boolean isPlayBack) {
        clearBasicNameValuePairs();
        addBasicNameValuePairs("device_auto_id", device_auto_id);
        addCommonParamsPairs("", "", AppMgrUtils.getInstance().getToken());
        // isPlayBack true selects play/playback_token?, false selects play/device_token?;
        // device_auto_id is sent the same way in both.
        return buildRequestUrl("http://base.api.example/" + (isPlayBack ? "play/playback_token?" : "play/device_token?"),
                encodeParamsToUrl(false).toString());
    }

    /*
     * 请求参数接口URL 获取门店播放视频a_auto_id device_id channel_id
     */
    public String builderUrlDeviceToken(String a_auto_id, String device_id, boolean isLive) {
        clearBasicNameValuePairs();
        // The a_auto_id argument goes under device_auto_id and the device_id argument under
        // channel_id.
        addBasicNameValuePairs("device_auto_id", a_auto_id);
        addBasicNameValuePairs("channel_id", device_id);
        addCommonParamsPairs("", "", "1.1", AppMgrUtils.getInstance().getToken());
        return buildRequestUrl("http://base.api.example/play/play_token?",
                encodeParamsToUrl(false).toString());
    }

    /*
     * 请求参数接口URL 所有地区信息
     */
    public String builderUrlStoreArea() {
        clearBasicNameValuePairs();
        addCommonParamsPairs("", "", AppMgrUtils.getInstance().getToken());
        return buildRequestUrl("http://base.api.example/common/area_list?",
                encodeParamsToUrl(false).toString());
    }

    /*
     * 请求参数接口URL 应用升级检查
     */
    public String builderUrlAppUpgrade(String build, String version, String package_name) {
        clearBasicNameValuePairs();
        // Three pairs are added in order: package_name, build, then version joined with build.
        addBasicNameValuePairs("package_name", package_name);
        addBasicNameValuePairs("build", build);
        // For example version "3.2" and build "45" give version=3.2_45 while build=45 is also sent
        // alone; a null version becomes "null_45" through string concatenation.
        addBasicNameValuePairs("version", version + "_" + build);
        // Four-argument common form with "2", like the store change and SMS-code builders.
        addCommonParamsPairs("", "", "2", AppMgrUtils.getInstance().getToken());
        return buildRequestUrl("http://client.update.api.example/app/upgrade?",
                encodeParamsToUrl(false).toString());
    }

    /*
     * 请求参数接口URL 添加反馈
     */
    public String builderUrlFeedback() {
        clearBasicNameValuePairs();
        addCommonParamsPairs("", "", AppMgrUtils.getInstance().getToken());
        return buildRequestUrl("http://website.api.example/form/add?",
                encodeParamsToUrl(false).toString());
    }

    /*
     * 请求参数接口URL 获取反馈列表
     */
    public String builderUrlFeedbackList() {
        clearBasicNameValuePairs();
        addCommonParamsPairs("", "", AppMgrUtils.getInstance().getToken());
        return buildRequestUrl("http://base.api.example/other/feedback_list?",
                encodeParamsToUrl(false).toString());
    }

    /*
     * 请求参数接口URL 获取门店图片
     */
    public String builderUrlStorePicture(String storeID) {
        clearBasicNameValuePairs();
        addBasicNameValuePairs("store_id", storeID);
        addCommonParamsPairs("", "", AppMgrUtils.getInstance().getToken());
        return buildRequestUrl("http://inspect.api.example/plan/store_plan_pic?",
                encodeParamsToUrl(false).toString());
    }

    /*
     * 请求参数接口URL 模块
     */
    public String builderUrlAllModule() {
        clearBasicNameValuePairs();
        addCommonParamsPairs("", "", AppMgrUtils.getInstance().getToken());
        return buildRequestUrl("http://base.api.example/common/all_module?",
                encodeParamsToUrl(false).toString());
    }

    /*
     * 请求参数接口URL 模块
     */
    public String builderUrlFunctional() {
        clearBasicNameValuePairs();
        addCommonParamsPairs("", "", AppMgrUtils.getInstance().getToken());
        return buildRequestUrl("http://base.api.example/role/user_permissions_functional_list?",
                encodeParamsToUrl(false).toString());
    }

    /*
     * 请求参数接口URL 模块
     */
    public String builderUrlWidgetList() {
        clearBasicNameValuePairs();
        addCommonParamsPairs("", "", AppMgrUtils.getInstance().getToken());
        return buildRequestUrl("http://base.api.example/role/user_widget_list?",
                encodeParamsToUrl(false).toString());
    }

    /*
     * 请求参数接口URL photo
     */
    public String builderUrlShotPic(Map<String, String> map) {
        clearBasicNameValuePairs();
        addCommonParamsPairs("", "", AppMgrUtils.getInstance().getToken());
        // A null map adds nothing beyond the common pairs, and the URL is still built.
        if (map != null) {
            Set<Map.Entry<String, String>> set = map.entrySet();
            Iterator<Map.Entry<String, String>> it = set.iterator();
            // Each entry of the caller's map becomes a pair after the common pairs, in the map's
            // own iteration order; keys are not compared against the common ones.
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                addBasicNameValuePairs(entry.getKey(), entry.getValue());
            }
        }
        return buildRequestUrl("http://base.api.example/picture/printscreen_upload?",
                encodeParamsToUrl(false).toString());
    }

    /*
     * 请求参数接口URL photo
     */
    public String builderUrlListPic() {
        clearBasicNameValuePairs();
        addCommonParamsPairs("", "", AppMgrUtils.getInstance().getToken());
        return buildRequestUrl("http://base.api.example/picture/printscreen_list?",
                encodeParamsToUrl(false).toString());
    }

    /*
     * 请求参数接口URL 设备图片 device_id
     */
    public String builderUrlDevicePicture(String deviceIDs) {
        clearBasicNameValuePairs();
        // deviceIDs goes in unchanged under device_id, with the "1.1" common form.
        addBasicNameValuePairs("device_id", deviceIDs);
        addCommonParamsPairs("", "", "1.1", AppMgrUtils.getInstance().getToken());
        return buildRequestUrl("http://base.api.example/device/get_device_pic?",
                encodeParamsToUrl(false).toString());
    }

    /*
     * 请求参数接口URL 角色列表
     */
    public String builderUrlRoleList() {
        clearBasicNameValuePairs();
        addCommonParamsPairs("", "", AppMgrUtils.getInstance().getToken());
        return buildRequestUrl("http://base.api.example/role/roles?",
                encodeParamsToUrl(false).toString());
    }

    /*
     * 请求参数接口URL 用户列表
     */
    public String builderUrlUserList() {
        clearBasicNameValuePairs();
        addCommonParamsPairs("", "", AppMgrUtils.getInstance().getToken());
        return buildRequestUrl("http://base.api.example/user/user_list?",
                encodeParamsToUrl(false).toString());
    }

    /*
     * 请求参数接口URL 更新用户信息
     */
    public String builderUrlEditSelf() {
        clearBasicNameValuePairs();
        addCommonParamsPairs("", "", AppMgrUtils.getInstance().getToken());
        return buildRequestUrl("http://base.api.example/user/edit_self",
                encodeParamsToUrl(false).toString());
    }

    /*
     * 请求参数接口URL 修改密码
     */
    public String builderUrlEditPWD(String old_pwd, String new_pwd, Map<String, String> params) {
        clearBasicNameValuePairs();
        // No try/catch here, so a null params map or a failure in the helpers reaches the caller
        // instead of producing null.
        if (OtherConfigUtils.isHuidian(NewBaseApplication.getInstance())) {
            // When the test is true both passwords are MD5 hashed before going into the caller's
            // map, and the four-argument form with "2" is used.
            params.put("old_pwd", MD5Util.MD5(old_pwd));
            params.put("new_pwd", MD5Util.MD5(new_pwd));
            addCommonParamsPairs("", "", "2", AppMgrUtils.getInstance().getToken());
        } else {
            // Otherwise both passwords are stored as given, with the three-argument common form.
            params.put("old_pwd", old_pwd);
            params.put("new_pwd", new_pwd);
            addCommonParamsPairs("", "", AppMgrUtils.getInstance().getToken());
        }

        // Encoded with true, matching the login builder; the password values travel in params, not
        // in these pairs.
        return buildRequestUrl("http://base.api.example/user/change_pwd",
                encodeParamsToUrl(true).toString());
    }

    /*
     * 请求参数接口URL 门店用户
     */
    public String builderUrlStoreUser(String storeID) {
        clearBasicNameValuePairs();
        // The storeID argument is sent under the key group_id.
        addBasicNameValuePairs("group_id", storeID);
        addCommonParamsPairs("", "", AppMgrUtils.getInstance().getToken());
        return buildRequestUrl("http://base.api.example/store/user_list?",
                encodeParamsToUrl(false).toString());
    }

    /*
     * 请求参数接口URL 门店用户
     */
    public String builderUrlStoreUser() {
        clearBasicNameValuePairs();
        addBasicNameValuePairs("page", "1");
        // Requests page 1 with a page size of 1000000, so the whole user list is expected in a
        // single response.
        addBasicNameValuePairs("page_count", "1000000");
        addCommonParamsPairs("", "", AppMgrUtils.getInstance().getToken());
        return buildRequestUrl("http://base.api.example/user/user_list2?",
                encodeParamsToUrl(false).toString());
    }

    /*
     * 请求参数接口URL 又拍云图片库
     */
    public String builderUrlUPYun() {
        clearBasicNameValuePairs();
        // type is fixed at "2" for this configuration request.
        addBasicNameValuePairs("type", "2");
        addCommonParamsPairs("", "", AppMgrUtils.getInstance().getToken());
        return buildRequestUrl("http://base.api.example/other/upai_config",
                encodeParamsToUrl(false).toString());
    }

    /*
     * 请求参数接口URL 查询图片智能检测状态
     */
    public String builderUrlIntelligentStatus(IShotPicture picture) {
        clearBasicNameValuePairs();
        // Both picture-detection builders send the same five identifiers read from the
        // IShotPicture; the channel value is turned into a string by concatenating it with "".
        addBasicNameValuePairs("store_id", picture.getStoreID());
        addBasicNameValuePairs("plan_id", picture.getPlanID());
        addBasicNameValuePairs("device_auto_id", picture.getDeviceAutoID());
        addBasicNameValuePairs("channel_id", picture.getChannel() + "");
        addBasicNameValuePairs("pic_id", picture.getPicID());
        addCommonParamsPairs("", "", AppMgrUtils.getInstance().getToken());
        return buildRequestUrl("http://inspect.api.example/plan/store_intelligent_set_status",
                encodeParamsToUrl(false).toString());
    }

    /*
     * 请求参数接口URL 设置图片智能检测
     */
    public String builderUrlIntelligentSettings(IShotPicture picture, int type, int status) {
        clearBasicNameValuePairs();
        addBasicNameValuePairs("store_id", picture.getStoreID());
        addBasicNameValuePairs("plan_id", picture.getPlanID());
        addBasicNameValuePairs("device_auto_id", picture.getDeviceAutoID());
        addBasicNameValuePairs("channel_id", picture.getChannel() + "");
        addBasicNameValuePairs("pic_id", picture.getPicID());
        // The int arguments become strings the same way, for example type 1 and status 0 give "1"
        // and "0".
        addBasicNameValuePairs("type", type + "");
        addBasicNameValuePairs("status", status + "");
        addCommonParamsPairs("", "", AppMgrUtils.getInstance().getToken());
        return buildRequestUrl("http://inspect.api.example/plan/store_intelligent_set?",
                encodeParamsToUrl(false).toString());
    }

    /*
     * 请求参数接口URL 上报操作日志
     */
    public String builderUrlLogger() {
        clearBasicNameValuePairs();
        // source is fixed to "android" for every log report.
        addBasicNameValuePairs("source", "android");
        addCommonParamsPairs("", "", AppMgrUtils.getInstance().getToken());
        return buildRequestUrl("http://stats.api.example/act/add?",
                encodeParamsToUrl(false).toString());
    }

    /*
     * 请求参数接口URL 添加IPC
     */
    public String builderUrlDeviceAdd(String storeid, String sn, String alias, String upload_rate) {
        clearBasicNameValuePairs();
        // All four device fields are added even when null, and the pairs are encoded with true.
        addBasicNameValuePairs("store_id", storeid);
        addBasicNameValuePairs("sn", sn);
        addBasicNameValuePairs("alias", alias);
        addBasicNameValuePairs("upload_rate", upload_rate);
        addCommonParamsPairs("", "", AppMgrUtils.getInstance().getToken());
        return buildRequestUrl("http://base.api.example/device/add?",
                encodeParamsToUrl(true).toString());
    }

    /*
     * 请求参数接口URL 通过SN激活IPC
     */
    public String builderUrlDeviceActivite(String sn) {
        clearBasicNameValuePairs();
        // Only the serial number is sent; the pairs are encoded with false here, unlike the
        // sn_vaild builder.
        addBasicNameValuePairs("sn", sn);
        addCommonParamsPairs("", "", AppMgrUtils.getInstance().getToken());
        return buildRequestUrl("http://base.api.example/device/device_sn_infor?",
                encodeParamsToUrl(false).toString());
    }

    /*
     * 请求参数接口URL 编辑IPC
     */
    public String builderUrlDeviceEditIpc(String deviceid, String name) {
        clearBasicNameValuePairs();
        // The name argument is sent under the key alias.
        addBasicNameValuePairs("device_id", deviceid);
        addBasicNameValuePairs("alias", name);
        addCommonParamsPairs("", "", AppMgrUtils.getInstance().getToken());
        return buildRequestUrl("http://base.api.example/device/edit_ipc?",
                encodeParamsToUrl(true).toString());
    }

    /*
     * 请求参数接口URL 判断SN是否合法
     */
    public String builderUrlDeviceVaild(String sn, String type) {
        clearBasicNameValuePairs();
        // Only sn is added; the pairs are encoded with true.
        addBasicNameValuePairs("sn", sn);
        addCommonParamsPairs("", "", AppMgrUtils.getInstance().getToken());
        return buildRequestUrl("http://base.api.example/device/sn_vaild?",
                encodeParamsToUrl(true).toString());
    }

    /*
     * 请求参数接口URL 停用IPC
     */
    public String builderUrlDeviceUnused(String deviceid) {
        clearBasicNameValuePairs();
        addBasicNameValuePairs("device_auto_id", deviceid);
        // b_auto_id comes from AppMgrUtils rather than from the caller; the deviceid argument goes
        // under device_auto_id.
        addBasicNameValuePairs("b_auto_id", AppMgrUtils.getInstance().getBAutoID());
        addCommonParamsPairs("", "", "1.1", AppMgrUtils.getInstance().getToken());
        return buildRequestUrl("http://base.api.example/device/unbind_device_store?",
                encodeParamsToUrl(false).toString());
    }

    /*
     * 请求参数接口URL 编辑修改通道名称
     */
    public String builderUrlEditChannel(String deviceid, String chID, String alias) {
        clearBasicNameValuePairs();
        addBasicNameValuePairs("device_auto_id", deviceid);
        // chID goes under channel_id and alias under alias; encoded with true.
        addBasicNameValuePairs("channel_id", chID);
        addBasicNameValuePairs("alias", alias);
        addCommonParamsPairs("", "", AppMgrUtils.getInstance().getToken());
        return buildRequestUrl("http://base.api.example/device/channel_edit?",
                encodeParamsToUrl(true).toString());
    }

    /*
     * 请求参数接口URL 停用通道
     */
    public String builderUrlUnPublish(String deviceid, String chID) {
        clearBasicNameValuePairs();
        // This two-argument overload targets the unpublish path with false encoding.
        addBasicNameValuePairs("device_auto_id", deviceid);
        addBasicNameValuePairs("channel_id", chID);
        addCommonParamsPairs("", "", AppMgrUtils.getInstance().getToken());
        return buildRequestUrl("http://base.api.example/device/unpublish?",
                encodeParamsToUrl(false).toString());
    }

    /*
     * 请求参数接口URL 发布启用通道
     */
    public String builderUrlUnPublish(String deviceid, String chID, String alias) {
        clearBasicNameValuePairs();
        // The three-argument overload of the same name adds alias and targets channel_add instead,
        // encoding with true, so the overload chosen decides which operation the URL is for.
        addBasicNameValuePairs("device_auto_id", deviceid);
        addBasicNameValuePairs("channel_id", chID);
        addBasicNameValuePairs("alias", alias);
        addCommonParamsPairs("", "", AppMgrUtils.getInstance().getToken());
        return buildRequestUrl("http://base.api.example/device/channel_add?",
                encodeParamsToUrl(true).toString());
    }

    /*
     * 请求参数接口URL NVR通道列表
     */
    public String builderUrlDeviceNvrList(String deviceid) {
        clearBasicNameValuePairs();
        // deviceid is sent under device_id here, not device_auto_id as in most device builders.
        addBasicNameValuePairs("device_id", deviceid);
        addCommonParamsPairs("", "", AppMgrUtils.getInstance().getToken());
        return buildRequestUrl("http://base.api.example/device/device_channel_list?",
                encodeParamsToUrl(false).toString());
    }

    /*
     * 请求参数接口URL 删除图片
     */
    public String builderUrlPictureDel() {
        clearBasicNameValuePairs();
        // No endpoint-specific pairs; the token is the only identifying value in the URL.
        addCommonParamsPairs("", "", AppMgrUtils.getInstance().getToken());
        return buildRequestUrl("http://base.api.example/picture/printscreen_del_many?",
                encodeParamsToUrl(false).toString());
    }

    /*
     * 请求参数接口URL 设备列表
     */
    public String builderUrlStoreDeviceList(String storeID, String type, String sharedevice_flag) {
        clearBasicNameValuePairs();
        addBasicNameValuePairs("store_id", storeID);
        // type and sharedevice_flag are added only when non-null and not blank after trim, so "  "
        // is skipped; store_id is always added.
        if (type != null && type.trim().length() != 0)
            addBasicNameValuePairs("type", type);
        if (sharedevice_flag != null && sharedevice_flag.trim().length() != 0)
            addBasicNameValuePairs("sharedevice_flag", sharedevice_flag);
        // Four-argument common form with "1", the only builder here that passes that value.
        addCommonParamsPairs("", "", "1", AppMgrUtils.getInstance().getToken());
        return buildRequestUrl("http://base.api.example/device/store_device_list?",
                encodeParamsToUrl(false).toString());
    }

    /*
     * 请求参数接口URL 设备解绑
     */
    public String builderUrlDeviceUnBind(String deviceid) {
        clearBasicNameValuePairs();
        // Only the device's auto ID is sent; the nvr and channel IDs are sent only in the bind
        // request below.
        addBasicNameValuePairs("device_auto_id", deviceid);
        addCommonParamsPairs("", "", AppMgrUtils.getInstance().getToken());
        return buildRequestUrl("http://base.api.example/device/unbind_device_channel?",
                encodeParamsToUrl(false).toString());
    }

    /*
     * 请求参数接口URL 设备绑定
     */
    public String builderUrlDeviceBind(String deviceid, String nvrid, String dchid) {
        clearBasicNameValuePairs();
        addBasicNameValuePairs("device_auto_id", deviceid);
        // The nvrid and dchid arguments are sent as nvr_id and channel_id.
        addBasicNameValuePairs("nvr_id", nvrid);
        addBasicNameValuePairs("channel_id", dchid);
        addCommonParamsPairs("", "", AppMgrUtils.getInstance().getToken());
        return buildRequestUrl("http://base.api.example/device/force_bind_channel?",
                encodeParamsToUrl(false).toString());
    }

    /*
     * 请求参数接口URL 设备功能列表
     */
    public String builderUrlDeviceFunction(String deviceid, String dchid) {
        clearBasicNameValuePairs();
        addBasicNameValuePairs("device_auto_id", deviceid);
        // channel_id is optional and skipped whenever TextUtil.isEmpty reports the value empty,
        // while device_auto_id is always sent.
        if (!TextUtil.isEmpty(dchid)) {
            addBasicNameValuePairs("channel_id", dchid);
        }
        addCommonParamsPairs("", "", AppMgrUtils.getInstance().getToken());
        return buildRequestUrl("http://base.api.example/device/device_model_list?",
                encodeParamsToUrl(false).toString());
    }

    /*
     * 请求参数接口URL 生成直播视频分享token
     */
    public String builderVideoShareToken(String device_auto_id, String channel_id, String expires) {
        clearBasicNameValuePairs();
        addBasicNameValuePairs("device_auto_id", device_auto_id);
        addBasicNameValuePairs("channel_id", channel_id);
        // expires is passed through as given; this builder is the only one using the admin.example
        // host.
        addBasicNameValuePairs("expires", expires);
        addCommonParamsPairs("", "", AppMgrUtils.getInstance().getToken());
        return buildRequestUrl("http://admin.example/video/video_share?",
                encodeParamsToUrl(false).toString());
    }


    /*
     * 请求参数接口URL 获取在线率
     */
    public String builderUrlStoreOnLineRate() {
        clearBasicNameValuePairs();
        addCommonParamsPairs("", "", AppMgrUtils.getInstance().getToken());
        // No endpoint-specific pairs, and the pairs are encoded with true.
        return buildRequestUrl("http://base.api.example/store/online_rate?",
                encodeParamsToUrl(true).toString());
    }

    /*
     * 请求参数接口URL 获取模块排序
     */
    public String builderUrlModuleOrder() {
        clearBasicNameValuePairs();
        // Four-argument common form with "3", the same value login passes when isHuidian is true.
        addCommonParamsPairs("", "", "3", AppMgrUtils.getInstance().getToken());
        return buildRequestUrl("http://base.api.example/widget/b_widget_list?",
                encodeParamsToUrl(false).toString());
    }

    public String builderUrlFaceStoreList() {
        clearBasicNameValuePairs();
        // Calls the one-argument overload with the token itself, where registration and password
        // reset pass an empty string to the same overload.
        addCommonParamsPairs(AppMgrUtils.getInstance().getToken());
        return buildRequestUrl("http://website.api.example/face/managestore?",
                encodeParamsToUrl(false).toString());
    }
}
