/*
 * Builds request URLs for course, comment, collection and device-cloud endpoints. Most getters
 * take no arguments and pass a host plus a path from the nested API class to the inherited
 * builderUrl with "1". The getters that take arguments instead assemble their own query string
 * with NameValueUtils, always adding the current token, platform "android" and av "1", and most
 * add source "android". They concatenate host, path and query directly, relying on each path
 * ending in "?". Three hosts are used: the standard API host, a device host for cloud-playback
 * settings, and a camera host for device tokens.
 */
package com.dramerio.model.thridpart.http.manager.university;

import android.text.TextUtils;

import com.dramerio.model.thridpart.http.Common;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.utils.AppMgrUtils;

public class UniversityCommon extends Common {
    /*Banner列表*/
    public static String getBannerListUrl() {
        // Passes "1" as the second builderUrl argument, the same value every argument-free getter
        // in this class uses.
        return builderUrl("http://standard.api.vendor.example" + API.BANNER_LIST_URL, "1");
    }
    /*课程列表*/
    public static String getCourseListUrl() {
        return builderUrl("http://standard.api.vendor.example" + API.COURSE_LIST_URL, "1");
    }
    /*添加课程*/
    public static String getCourseAddUrl(){
        return builderUrl("http://standard.api.vendor.example" + API.COURSE_ADD_URL,"1");
    }
    /*获取上传签名*/
    public static String getGetSignedUrl() {
        return builderUrl("http://standard.api.vendor.example" + API.GET_SIGNED_URL, "1");
    }
    /*课程收藏/取消*/
    public static String getCollectUrl() {
        return builderUrl("http://standard.api.vendor.example" + API.COLLECT_URL, "1");
    }
    /*修改课程状态*/
    public static String getUpdateStatusUrl(){
        return builderUrl("http://standard.api.vendor.example" + API.UPDATE_STATUS_URL,"1");
    }
    /*课程详情*/
    public static String getDetailUrl(){
        return  builderUrl("http://standard.api.vendor.example" + API.DETAIL_URL,"1");
    }
    /*获取课程有权限的人*/
    public static String getAttendenceUrl(){
        // ATTENDENCE_URL holds the same path as live_attendence, but this getter goes through
        // builderUrl while getLiveAttendenceUrl builds its own query with course_id.
        return builderUrl("http://standard.api.vendor.example" + API.ATTENDENCE_URL,"1");
    }
    /*观看人数列表*/
    public static String getViewUrl(){
        return  builderUrl("http://standard.api.vendor.example" + API.VIEW_URL, "1");
    }
    /*获取正在直播课程id*/
    public static  String getLivedCourseUrl()
    {
        return builderUrl("http://standard.api.vendor.example" + API.GET_LIVED_COURSE_URL, "1");
    }
    /*学员获取自己课程列表*/
    public static String CollegeMyCourseUrl() {
        return builderUrl("http://standard.api.vendor.example" + API.course_my_list, "1");
    }
    /*删除自己课程*/
    public static String CollegeDeleteUrl() {
        return builderUrl("http://standard.api.vendor.example" + API.course_delete, "1");
    }
    /*编辑课程*/
    public  static String getCourseEditUrl()
    {
        return builderUrl("http://standard.api.vendor.example" + API.course_update, "1");
    }
    /*课程收藏列表*/
    public static String CollegeCollectListUrl(int page, int page_size) {
        // Builds the query by hand rather than through builderUrl and reads the token at call
        // time, so a URL string kept from before a token change still carries the old token.
        NameValueUtils nvu = new NameValueUtils();
        nvu.put("token", AppMgrUtils.getInstance().getToken());
        nvu.put("platform", "android");
        nvu.put("source", "android");
        // Only a value of -1 or below leaves the key out, so page 0 is still sent. This differs
        // from CommentListUrl, where 0 is dropped.
        if (page > -1)
            nvu.put("page", page);
        if (page_size > -1)
            nvu.put("page_size", page_size);
        nvu.put("av", "1");
        return "http://standard.api.vendor.example" + API.course_collect_list + nvu.toString(false);
    }
    /*收藏或取消*/
    public static String CollegeCollectUrl() {
        return builderUrl("http://standard.api.vendor.example" + API.course_collect, "1");
    }
    /*课程详情*/
    public static String CollegeDetailsUrl() {
        // course_details equals DETAIL_URL, so this targets the same path as getDetailUrl.
        return builderUrl("http://standard.api.vendor.example" + API.course_details, "1");
    }
    /*课程状态变更*/
    public static String UpdateStatusUrl(String id, String state, String sn, String device_auto_id) {
        // Every argument is added without a check, unlike the optional keys in setDeviceCloudUrl.
        NameValueUtils nvu = new NameValueUtils();
        nvu.put("token", AppMgrUtils.getInstance().getToken());
        nvu.put("platform", "android");
        nvu.put("source", "android");
        nvu.put("id", id);
        nvu.put("state", state);
        nvu.put("sn", sn);
        nvu.put("device_auto_id", device_auto_id);
        nvu.put("av", "1");

        // Uses the same path as getUpdateStatusUrl, but id, state, sn and device_auto_id are
        // already in the query.
        return "http://standard.api.vendor.example" + API.update_status + nvu.toString(false);
    }

    /*不能导播店铺*/
    public static String GetInvalidstoreUrl() {
        return builderUrl("http://standard.api.vendor.example" + API.get_invalidstore, "1");
    }
    /*获取课程有直播权限的名单*/
    public static String getLiveAttendenceUrl(String  course_id) {
        NameValueUtils nvu = new NameValueUtils();
        // course_id is the only caller-supplied key. The rest match the fixed keys of the other
        // hand-built URLs.
        nvu.put("token", AppMgrUtils.getInstance().getToken());
        nvu.put("platform", "android");
        nvu.put("source", "android");
        nvu.put("course_id", course_id);
        nvu.put("av","1");

        return "http://standard.api.vendor.example" + API.live_attendence + nvu.toString(false);
    }
    /*获取课程已观看、未观看名单 */
    public static String getViewsUrl(String  course_id,int is_view,int page,int page_size) {
        NameValueUtils nvu = new NameValueUtils();
        nvu.put("token", AppMgrUtils.getInstance().getToken());
        nvu.put("platform", "android");
        nvu.put("source", "android");
        nvu.put("course_id", course_id);
        nvu.put("is_view", is_view);
        // page and page_size are always sent, even when negative, because no range check is made
        // here.
        nvu.put("page", page);
        nvu.put("page_size", page_size);
        nvu.put("av", "1");

        return "http://standard.api.vendor.example" + API.get_views + nvu.toString(false);
    }

    /*获取设备云回看设置信息*/
    public static String getDeviceCloudInfoUrl(String  device_auto_id) {
        NameValueUtils nvu = new NameValueUtils();
        nvu.put("token", AppMgrUtils.getInstance().getToken());
        nvu.put("platform", "android");
        nvu.put("source", "android");
        nvu.put("device_auto_id", device_auto_id);
        nvu.put("av","1");

        // Uses the device host rather than the standard host, though the path still comes from
        // API.
        return "http://base.device.api.vendor.example" + API.device_cloud_info + nvu.toString(false);
    }

    /*设置设备云回看设置信息*/
    public static String setDeviceCloudUrl(String  device_auto_id,String start_time,String end_time,int cycle,int type,int voice,String Stry,String force) {
        NameValueUtils nvu = new NameValueUtils();
        nvu.put("token", AppMgrUtils.getInstance().getToken());
        nvu.put("platform", "android");
        nvu.put("source", "android");
        nvu.put("device_auto_id", device_auto_id);
        nvu.put("start_time", start_time);
        nvu.put("end_time", end_time);
        // cycle, type and voice are sent as given, with no range check.
        nvu.put("cycle", cycle);
        nvu.put("type", type);
        nvu.put("voice", voice);
        // try and force are optional. TextUtils.isEmpty is true for both null and "", so either
        // value leaves its key out. The Stry argument is sent under the key "try".
        if(!TextUtils.isEmpty(Stry))
            nvu.put("try", Stry);
        if(!TextUtils.isEmpty(force))
            nvu.put("force", force);
        nvu.put("av","1");

        return "http://base.device.api.vendor.example" + API.set_device_cloud + nvu.toString(false);
    }

    /*设置设备token*/
    public static String setDeviceCloudTokenUrl(String  device_sn) {
        // Unlike the other hand-built URLs, this one sends no source key and passes the serial as
        // device_id.
        NameValueUtils nvu = new NameValueUtils();
        nvu.put("token", AppMgrUtils.getInstance().getToken());
        nvu.put("platform", "android");
        nvu.put("device_id", device_sn);
        nvu.put("av","1");

        // The camera host and path are written as one literal instead of an API constant, and the
        // literal ends in "?" so the query follows directly.
        return "http://public.api.camera.example/device/settoken?" + nvu.toString(false);
    }
    /*创建评论*/
    public static String CreateCommentUrl(){
        return builderUrl("http://standard.api.vendor.example" + API.course_create_comment, "1");
    };
    /*评论列表*/
    public static String CommentListUrl(String course_id, int page, int page_size){
        NameValueUtils nvu = new NameValueUtils();
        nvu.put("token", AppMgrUtils.getInstance().getToken());
        nvu.put("platform", "android");
        nvu.put("source", "android");
        nvu.put("course_id", course_id);
        // Only positive values are sent, so page 0 or page_size 0 leaves that key out, whereas
        // CollegeCollectListUrl sends 0.
        if(page > 0)
            nvu.put("page", page);
        if(page_size > 0)
            nvu.put("page_size", page_size);
        nvu.put("av", "1");
        return "http://standard.api.vendor.example" + API.course_comment_list + nvu.toString(false);
    };
    /*按游标获取评论列表*/
    public static String CommentListCursorUrl(String course_id, String cursor, int count){
        NameValueUtils nvu = new NameValueUtils();
        nvu.put("token", AppMgrUtils.getInstance().getToken());
        nvu.put("platform", "android");
        nvu.put("source", "android");
        nvu.put("course_id", course_id);
        // cursor and count are sent unconditionally, with no check for an empty cursor or a
        // non-positive count.
        nvu.put("cursor", cursor);
        nvu.put("count", count);
        nvu.put("av", "1");
        return "http://standard.api.vendor.example" + API.course_comment_cursor + nvu.toString(false);
    }
    /*删除评论*/
    public static String DeleteCommentUrl(){
        return builderUrl("http://standard.api.vendor.example" + API.course_comment_delete, "1");
    };

    /**
     * Each path ends in "?" so a query string can be appended directly. Several pairs hold the
     * same path: COLLECT_URL and course_collect, DETAIL_URL and course_details, UPDATE_STATUS_URL
     * and update_status, ATTENDENCE_URL and live_attendence. Changing one member of a pair does
     * not move the other getter.
     */
    public static class API {
        static final String BANNER_LIST_URL = "/college/course/banner_list?"; /*Banner列表*/
        static final String COURSE_ADD_URL = "/college/course/add?"; /*添加课程*/
        static final String GET_SIGNED_URL = "/tencent/cos/get_signed_url?"; /*获取上传签名*/
        static final String COLLECT_URL = "/college/collect?"; /*课程收藏/取消*/
        static final String UPDATE_STATUS_URL="/college/course/update_status?";/*修改课程状态*/
        static final String DETAIL_URL="/college/course/detail?";/*课程详情*/
        static final String ATTENDENCE_URL="/college/live/attendence?";/*获取课程有权限的人*/
        static final String VIEW_URL="/college/course/views?";/*观看人数*/
        static final String GET_LIVED_COURSE_URL="/college/course/get_user_lived_course?";/*获取直播状态*/
        static final String course_my_list = "/college/course/my_list?";/*学员获取自己课程列表*/
        static final String course_delete = "/college/course/delete?";/*删除课程*/
        static final String course_update = "/college/course/update?";/*编辑课程*/
        static final String COURSE_LIST_URL = "/college/course/list?";/*课程列表*/
        static final String course_collect_list = "/college/collect/list?";/*课程收藏列表*/
        static final String course_collect = "/college/collect?";/*课程收藏*/
        static final String course_details = "/college/course/detail?";/*课程详情*/
        static final String update_status = "/college/course/update_status?";/*课程状态变更*/
        static final String get_invalidstore = "/college/get/invalidstore?";/*不能导播店铺*/
        static final String live_attendence = "/college/live/attendence?";/*获取课程有直播权限的名单*/
        static final String get_views = "/college/get/views?";/*获取课程已观看、未观看名单 */
        static final String device_cloud_info = "/device/device_cloud_info?";/*获取设备云回看设置信息*/
        static final String set_device_cloud = "/device/set_device_cloud?";/*设置设备云回看设置信息*/
        static final String course_create_comment = "/college/comments/add?";/*创建评论*/
        static final String course_comment_list = "/college/comments/list?";/*评论列表*/
        /**
         * Unlike its neighbours, this path has no inline note. It serves CommentListCursorUrl.
         */
        static final String course_comment_cursor = "/college/comments/cursor?";
        static final String course_comment_delete = "/college/comments/delete?";/*删除评论*/

    }
}
