/*
 * Builds absolute request URLs for the app's HTTP endpoints. Each endpoint method joins one host
 * constant with one path constant from URL. It passes the result, with an API version from AV, to
 * builderUrl, which appends a query string holding the current token, the platform and source tags
 * and that version. Every path constant ends with '?', so the query text follows the path
 * directly. The methods keep no state, and the token is read from AppMgrUtils on each call, so
 * each URL carries the token that was current when it was built.
 */
package com.dramerio.model.thridpart.http;

import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.utils.AppMgrUtils;

public class Common {

    /**
     * All endpoint methods here go through this. Parameters are put into a fresh NameValueUtils in
     * the order token, platform, source, av, and the output of toString(false) is appended to base
     * with nothing in between. Base must therefore supply any separator, as the '?'-terminated
     * paths do. For example, urlGetPriority passes the event host plus "/priority/config?" with av
     * "1".
     */
    public static String builderUrl(String base, String av) {
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("token", AppMgrUtils.getInstance().getToken());
        nameValueUtils.put("platform", "android");
        nameValueUtils.put("source", "android");
        nameValueUtils.put("av", av);
        return base + nameValueUtils.toString(false);
    }

    /**
     * Same as builderUrl, except that platform carries all four PLATFORM values joined by commas
     * ("android,ios,web,pc"), while source stays "android".
     */
    public static String builderUrl_V2(String base, String av) {
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("token", AppMgrUtils.getInstance().getToken());
        nameValueUtils.put("platform", PLATFORM.ANDROID + "," + PLATFORM.IOS + "," + PLATFORM.WEB + "," + PLATFORM.PC);
        nameValueUtils.put("source", "android");
        nameValueUtils.put("av", av);
        return base + nameValueUtils.toString(false);
    }

    /**
     * Version strings sent as the av parameter. Each endpoint method picks its own version, so
     * endpoints on the same host can send different ones.
     */
    public interface AV {
        String V1 = "1";
        String V2 = "2";
        String V3 = "3";
        String V4 = "4";
        String V1_5 = "1.5";
    }

    /**
     * Platform tags. builderUrl_V2 joins all of them, while builderUrl writes the literal
     * "android" for both platform and source.
     */
    public interface PLATFORM{
        String ANDROID = "android";
        String IOS = "ios";
        String WEB = "web";
        String PC = "pc";
    }

    //事件处理状态接口
    public static String urlPostEventHandleStatus() {
        return builderUrl(URL.HOST_EVENT + URL.EVENT_HANDLE_RESULT, AV.V2);
    }

    //2.事件审核接口
    public static String urlPostCameraAuditEvent() {
        return builderUrl(URL.HOST_EVENT + URL.EVENT_CAMERA_AUDIT_URL, AV.V2);
    }

    //3.创建事件回复
    public static String urlPostCreateEventComment() {
        // Comment creation sends version 1, while the handle and audit endpoints above send
        // version 2 on the same host.
        return builderUrl(URL.HOST_EVENT + URL.EVENT_CREATE_COMMENT_URL, AV.V1);
    }

    //4.请求多层级多媒体设备
    public static String urlrequestMultiLevelDevice() {
        return builderUrl(URL.HOST_BASE+ URL.BASE_MultiLevelDevice, AV.V1);
    }

    //请求用户组信息
    public static String urlrequestUserGroup() {
        // Uses the base host with version 1, unlike the event-host endpoints around it.
        return builderUrl(URL.HOST_BASE+ URL.URL_USER_GROUP, AV.V1);
    }

    //6.事件超时触发规则接口
    public static String urlGetTimeOutEvent() {
        // QUERY_TIMEOUT_EVENT_URL and URL_EVENT_QUERY_TIMEOUT_V2 hold the same path, and both go
        // to the event host with version 2. This method and timeoutEventUrl therefore return
        // identical URLs, but editing one constant does not change the other.
        return builderUrl(URL.HOST_EVENT + URL.QUERY_TIMEOUT_EVENT_URL, AV.V2);
    }

    //7.优先级的设置
    public static String urlGetPriority() {
        return builderUrl(URL.HOST_EVENT + URL.QUERY_PRIORITY_URL, AV.V1);
    }

    //获取事件来源
    public static String urlGetEventSource() {
        return builderUrl(URL.HOST_EVENT + URL.QUERY_EVENT_SOURCE, AV.V2);
    }

    //9.事件统计
    public static String urlGetEventCount() {
        // Same path and version as getEventCountV3_1, so both return the same URL. eventCount
        // instead targets "/i/event/count?" with version 1.
        return builderUrl(URL.HOST_EVENT + URL.QUERY_EVENT_COUNT, AV.V2);
    }

    //10.发送事件和推送
    public static String urlGetSendPushMsg() {
        return builderUrl(URL.HOST_EVENT + URL.EVENT_SEND_AND_PUSH_MSG, AV.V2);
    }

    //11.我的主动创建
    public static String urlMyHandle() {
        return builderUrl(URL.HOST_EVENT + URL.MY_HANDLE_EVENT, AV.V2);
    }

    //12.获取多媒体过滤条件筛选数量
    public static String getCountStoreEventNumUrl() {
        return builderUrl(URL.HOST_EVENT + URL.COUNT_STORE_EVENT_NUM, AV.V2);
    }

    //13.获取事件处理人
    public static String urlGetEventUserList() {
        return builderUrl(URL.HOST_EVENT + URL.GET_EVENT_SEND_USER_LIST, AV.V2);
    }

    //14.关闭SD卡
    public static String urlGetCloseTF() {
        // The memory-card endpoints from here through urlIsSupportTFCard all target the base host
        // with version 1.
        return builderUrl(URL.HOST_BASE + URL.CLOSE_TFCARD_URL, AV.V1);
    }

    //15.开启SD卡
    public static String urlGetOpenTF() {
        return builderUrl(URL.HOST_BASE + URL.OPEN_TFCARD_URL, AV.V1);
    }

    //16.格式化sd卡
    public static String urlGetFormatTF() {
        return builderUrl(URL.HOST_BASE + URL.FORMAT_TFCARD_URL, AV.V1);
    }

    //17.设备获取TF卡信息
    public static String getDeviceTFInfo() {
        return builderUrl(URL.HOST_BASE + URL.GET_DEVICE_TFCARDINFO_URL, AV.V1);
    }

    //18.设备是否支持SD卡存储
    public static String urlIsSupportTFCard() {
        return builderUrl(URL.HOST_BASE + URL.DEVICE_IS_SUPPORT_TFCARD_URL, AV.V1);
    }

    //19.商铺设备类型：商铺自定义过滤接口
    public static String urlGetCustomStoreList() {
        return builderUrl(URL.HOST_BASE + URL.GET_MY_CUSTOM_STORE_LIST, AV.V1);
    }

    //20.商铺设备类型：获取商铺设备设置的图片
    public static String urlGetStoreDeviceImg() {
        return builderUrl(URL.HOST_BASE + URL.GET_STORE_DEVICE_IMG, AV.V1);
    }

    public static String urlVRP() {
        return builderUrl(URL.HOST_EVENT + URL.URL_VRP, AV.V2);
    }

    //获取事件系列接口--事件超时
    public static String timeoutEventUrl() {
        return builderUrl(URL.HOST_EVENT + URL.URL_EVENT_QUERY_TIMEOUT_V2, AV.V2);
    }

    /**
     * Reads the cursor-based event list path on the event host with version 2.
     */
    public static String eventList() {
        return builderUrl(URL.HOST_EVENT + URL.URL_EVENT_LIST_V2, AV.V2);
    }

    public static String eventCount() {
        return builderUrl(URL.HOST_EVENT + URL.URL_EVENT_COUNT, AV.V1);
    }

    public static String deviceUserAuth() {
        return builderUrl(URL.HOST_BASE + URL.DEVICE_USER_AUTH, AV.V1);
    }

    //用户列表，多门店过滤(通过设备列表权限过滤)
    public static String urlUserListByStores() {
        return builderUrl(URL.HOST_BASE + URL.URL_USER_LIST_BY_STORES, AV.V1);
    }
    //用户列表，单门店过滤(权限过滤)
    public static String urlUserListByStore() {
        // The multi-store and single-store user lists use different paths,
        // "/user/user_list_by_group?" and "/store/user_list?", both on the base host.
        return builderUrl(URL.HOST_BASE + URL.URL_USER_LIST_BY_STORE, AV.V1);
    }

    //店外设备列表
    public static String urlDeviceChannelList() {
        // The only endpoint that sends version "1.5" as av.
        return builderUrl(URL.HOST_BASE+URL.URL_DEVICE_CHANNEL_LIST , AV.V1_5);
    }

    //获取审核模板
    public static String getAllTemplateUrl() {
        // The only endpoint on the examine host. Its event counterpart, getAllEventTemplateUrl,
        // uses the event host and a different path.
        return builderUrl(URL.HOST_examine+ URL.GET_ALL_TEMPLATE_URL, AV.V2);
    }

    //获取事件模板
    public static String getAllEventTemplateUrl() {
        return builderUrl(URL.HOST_EVENT+ URL.GET_EVENT_ALL_TEMPLATE_URL, AV.V2);
    }

    //获取待处理用户列表
    public static String getWaitHandleUserList() {
        return builderUrl(URL.HOST_EVENT+ URL.GET_WAIT_HANDLE_USER, AV.V2);
    }

    //获取事件统计3.1
    public static String getEventCountV3_1() {
        return builderUrl(URL.HOST_EVENT+ URL.GET_EVENT_COUNT_V3, AV.V2);
    }

    //获取摄像头软/硬镜像信息
    public static String urlGetVideoMirrorReq() {
        return builderUrl(URL.HOST_BASE+ URL.URL_GET_VIDEO_MIRROR, AV.V1);
    }

    //设置设备镜像
    public static String urlsetVideoMirrorReq() {
        // Getting and setting the mirror share the "/device/common/" prefix on the base host; only
        // the last path segment differs.
        return builderUrl(URL.HOST_BASE+ URL.URL_SET_VIDEO_MIRROR, AV.V1);
    }

    //第三方设备列表
    public static String urlGetThirdDevice() {
        return builderUrl(URL.HOST_BASE+ URL.URL_SET_THIRD_DEVICE, AV.V1);
    }

    //获取所有热点设备
    public static String urlAllHotDevices(){
        // Served from the website host, like the face endpoints and uploadImage, rather than from
        // the base host.
        return builderUrl(URL.HOST_WEBSITE + URL.URL_SET_HOTZONE_DEVICE, AV.V1);
    }

    //获取所有手机直播设备列表
    public static String urlAllPhoneLiveDevicesList(){
        return builderUrl(URL.HOST_BASE+URL.URL_ALL_PHONE_DEVICE_LIST,AV.V1);
    }

    //分销获取指定某天的时间段录像列表
    public static String urlRecorded(){
        // The standard host serves this, the captcha script URL and the district lookup, all with
        // version 1.
        return builderUrl(URL.HOST_STANDARD+URL.URL_RECORDED,AV.V1);
    }

    public static String urlJsurl(){    //图形验证码
        return builderUrl(URL.HOST_STANDARD+URL.jsurl,AV.V1);
    }
    //获取地区信息
    public static String urlGetDistrict(){
        return builderUrl(URL.HOST_STANDARD+URL.URL_DISTRICT,AV.V1);
    }

    //人脸商铺设备
    public static String urlFaceStoreDevice(){
        return builderUrl(URL.HOST_WEBSITE+URL.URL_FACE_STORE_DEVICE,AV.V1);
    }
    //人脸用户头像
    public static String urlFaceCustomerImageUrl(){
        // The face device list sends version 1 but the face user image sends version 2, both on
        // the website host.
        return builderUrl(URL.HOST_WEBSITE+URL.URL_FACE_GET_USER,AV.V2);
    }

    /**
     * check_xd_update, xd_update, check_xd_update_status and modify_storage all build base-host,
     * version 1 URLs from the path constants of the same names.
     */
    public static String check_xd_update() {
        return builderUrl(URL.HOST_BASE+ URL.check_xd_update, AV.V1);
    }

    public static String xd_update() {
        return builderUrl(URL.HOST_BASE+ URL.xd_update, AV.V1);
    }

    public static String check_xd_update_status() {
        return builderUrl(URL.HOST_BASE+ URL.check_xd_update_status, AV.V1);
    }

    public static String modify_storage() {
        return builderUrl(URL.HOST_BASE+ URL.modify_storage, AV.V1);
    }

    //上传图片
    public static String uploadImage() {
        return builderUrl(URL.HOST_WEBSITE+ URL.uploadImage, AV.V1);
    }

    /**
     * Host and path fragments. Endpoint methods concatenate one of each directly, so the hosts
     * used here end without a slash and every path starts with '/' and ends with '?'.
     */
    public interface URL {
        String HOST_EVENT = "http://event.acme.example";
        String HOST_WEBSITE = "http://website.acme.example";
        String HOST_COS = "cos.acme.example";
        String HOST_POS ="http://pos.acme.example";

        String HOST_BASE = "http://base.acme.example";
        String HOST_REPORT = "http://report.acme.example";
        String HOST_STATS = "http://stats.acme.example";
        String HOST_TRAFFIC = "http://traffic.acme.example";
        String HOST_mark = "http://dms.partner.example/mobile/store/service?";
        String HOST_STANDARD = "http://standard.acme.example";
        String HOST_examine = "http://examine.acme.example";

        //是否支持SD卡
        String DEVICE_IS_SUPPORT_TFCARD_URL = "/device/is_support_memory?";
        //断开SD卡
        String CLOSE_TFCARD_URL = "/device/stop_tf?";
        //开启SD卡
        String OPEN_TFCARD_URL = "/device/start_tf?";
        //格式化SD卡
        String FORMAT_TFCARD_URL = "/device/format_memory?";
        //获取设备SD卡内容信息
        String GET_DEVICE_TFCARDINFO_URL = "/device/memory_info?";

        //获取用户权限
        String DEVICE_USER_AUTH = "/device/device_user_auth?";

        //事件审核相关
        //获取优先级
        String QUERY_PRIORITY_URL = "/priority/config?";
        //事件统计
        String QUERY_EVENT_COUNT = "/event/statis?";
        //获取事件超时触发规则接口
        String QUERY_TIMEOUT_EVENT_URL = "/event/exceed/all?";
        //获取事件来源
        String QUERY_EVENT_SOURCE = "/event/event_source?";

        //事件审核，我的主动创建
        String MY_HANDLE_EVENT = "/event/click_my_handle?";
        //发送事件和推送
        String EVENT_SEND_AND_PUSH_MSG = "/event/assign?";
        //请求多层级多媒体设备接口
        String BASE_MultiLevelDevice = "/store/visible_group?";
        //获取多媒体过滤条件数量
        String COUNT_STORE_EVENT_NUM = "/store/event/count?";
        //创建事件回复
        String EVENT_CREATE_COMMENT_URL = "/comment/add?";
        //事件审核接口
        String EVENT_CAMERA_AUDIT_URL = "/event/audit?";
        //事件处理状态接口
        String EVENT_HANDLE_RESULT = "/event/handle?";
        //请求用户组信息
        String URL_USER_GROUP = "/store/user_groups?";
        //用户列表，多门店过滤(通过设备列表权限过滤)
        String URL_USER_LIST_BY_STORES = "/user/user_list_by_group?";
        //用户列表，单门店过滤(权限过滤)
        String URL_USER_LIST_BY_STORE = "/store/user_list?";
        //店外设备列表
        String URL_DEVICE_CHANNEL_LIST = "/device/channel_list?";
        //商铺设备类型：商铺自定义过滤接口
        String GET_MY_CUSTOM_STORE_LIST = "/device/channel_custom?";
        //商铺设备类型：获取商铺设备设置的图片
        String GET_STORE_DEVICE_IMG = "/device/get_device_pic?";
        //vrp接口
        String URL_VRP = "/event/vrp?";
        //获取事件系列接口--事件超时
        String URL_EVENT_QUERY_TIMEOUT_V2 = "/event/exceed/all?";
        //查询事件列表接口
        String URL_EVENT_LIST_V2 = "/event/cursor?";
        //新事件分类统计
        String URL_EVENT_COUNT = "/i/event/count?";
        //获取事件处理人
        String GET_EVENT_SEND_USER_LIST = "/event/peers_and_lower_users?";
        //获取审核用模板列表
        String GET_ALL_TEMPLATE_URL = "/template/all?";
        //获取事件用模板列表
        String GET_EVENT_ALL_TEMPLATE_URL = "/event/template?";
        //获取待处理用户列表
        String GET_WAIT_HANDLE_USER = "/event/wait/statis?";
        //获取事件统计3.1
        String GET_EVENT_COUNT_V3 = "/event/statis?";
        //获取摄像头软/硬镜像信息
        String URL_GET_VIDEO_MIRROR = "/device/common/get_video_mirror_req?";
        //设置镜像
        String URL_SET_VIDEO_MIRROR = "/device/common/set_video_mirror_req?";
        //第三方设备列表
        String URL_SET_THIRD_DEVICE = "/device/third_device?";
        //获取所有热点设备
        String URL_SET_HOTZONE_DEVICE = "/device/capability?";
        String URL_ALL_PHONE_DEVICE_LIST ="/device/enterprise_phone?";
        //分销获取指定某天的时间段录像列表
        String URL_RECORDED = "/device/media/recorded?";

        String jsurl = "/common/captcha/jsurl?";

        String URL_DISTRICT = "/common/district?";

        //人脸设备列表
        String URL_FACE_STORE_DEVICE = "/face/getfacedevice?";

        //人脸用户头像
        String URL_FACE_GET_USER = "/face/getuser?";

        /**
         * Paths for the methods of the same names, each paired with the base host and version 1.
         */
        String check_xd_update = "/device/check_xd_update?";
        String xd_update = "/device/xd_update?";
        String check_xd_update_status = "/device/check_xd_update_status?";
        String modify_storage = "/device/modify_storage?";
        String uploadImage = "/img/upload?";

    }

}
