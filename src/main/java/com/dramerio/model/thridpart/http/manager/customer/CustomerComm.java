/*
 * Defines the face-recognition and shopping-guide endpoint paths on one base host and turns each
 * into a full URL through the inherited builderUrl. The API interface holds the paths as
 * constants. Every static method joins BaseUrl with one path and passes one of the code constants
 * as builderUrl's second argument. None of the methods take parameters, so nothing specific to a
 * request goes into these URLs here.
 */
package com.dramerio.model.thridpart.http.manager.customer;

import com.dramerio.model.thridpart.http.Common;

public class CustomerComm extends Common {
    /**
     * This is the shared host prefix for every path in API, so changing it moves all customer and
     * guide endpoints at once.
     */
    public final static String BaseUrl = "http://website.face.api.vendor.example";

    /**
     * Every path ends in "?", so the string BaseUrl plus path is ready for a query string to
     * follow.
     */
    public interface API{
        String URL_UrlGetFaceDeviceGroupList = "/recognition/face/device/group_list?";
        String URL_UrlGetFaceGuideList = "/recognition/face/shopping_guide/guider_list?";
        String URL_UrlAddGuider = "/recognition/face/shopping_guide/guider_add?";
        String URL_UrlDeleteGuider = "/recognition/face/shopping_guide/guider_delete?";
        String URL_UrlGuideDetail = "/recognition/face/shopping_guide/guider_detail?";
        String URL_UrlUpdateGuide = "/recognition/face/shopping_guide/guider_update?";
        String URL_UrlGuiderBind = "/recognition/face/shopping_guide/guider_bind?";
        String URL_UrlAgentSwitch = "/recognition/face/shopping_guide/agent_switch?";
        String URL_UrlSetAgent = "/recognition/face/shopping_guide/set_agent?";
        String URL_IsGuider = "/recognition/face/shopping_guide/is_guider?";
        String URL_GuideCustomerList = "/recognition/face/shopping_guide/guider_service_list?";
        /**
         * This is the only path here that is not under /recognition/face/.
         */
        String URL_CustomerDyList = "/face/getuser?";
        String URL_CustomerguiderImport = "/recognition/face/shopping_guide/guider_import?";
        String URL_CustomerPushMessageList = "/recognition/face/shopping_guide/get_push_message_list?";
        String URL_CustomersetPushMessage ="/recognition/face/shopping_guide/set_push_message?";

        //排班管理
        String URL_faceShoppingGuideStoreTask = "/recognition/face/shopping_guide/store_task?";
        /**
         * Each constant from here on has a builder method of exactly the same name below, whereas
         * the earlier constants have builders named builderUrl... that differ from the constant
         * names.
         */
        String URL_faceShoppingGuideSyncSchedule = "/recognition/face/shopping_guide/sync_schedule?";
        String URL_faceShoppingGuideSetSchedule = "/recognition/face/shopping_guide/set_schedule?";
        String URL_faceShoppingGuideMySchedule = "/recognition/face/shopping_guide/my_schedule?";
        String URL_faceShoppingGuideMyTaskStatistics = "/recognition/face/shopping_guide/my_task_statistics?";
        String URL_faceShoppingGuideMyTask = "/recognition/face/shopping_guide/my_task?";
        String URL_faceShoppingGuideGuidersTaskOverview = "/recognition/face/shopping_guide/task_overview?";
        String URL_faceShoppingGuideGuidersRank = "/recognition/face/shopping_guide/guiders_rank?";
        String URL_faceShoppingGuideStoreRank = "/recognition/face/shopping_guide/store_rank?";
        String URL_faceShoppingGuideBindDistribute = "/recognition/face/shopping_guide/bind_distribute?";
        String URL_faceShoppingGuideAddTask = "/recognition/face/shopping_guide/add_task?";
        String URL_faceShoppingGuideUpdateTask = "/recognition/face/shopping_guide/update_task?";
        String URL_faceShoppingGuideDeleteTask = "/recognition/face/shopping_guide/delete_task?";
        String URL_faceShoppingGuideListTask = "/recognition/face/shopping_guide/task_list?";
        String URL_faceShoppingGuideTaskDetail = "/recognition/face/shopping_guide/task_detail?";
        String URL_faceShoppingGuideOverview = "/recognition/face/shopping_guide/overview?";
        String URL_faceShoppingGuideStoreBindDistribute = "/recognition/face/shopping_guide/store_bind_distribute?";

    }

    /**
     * These codes are passed as builderUrl's second argument. Jindian is "1", the same literal
     * that CloudCommon passes to builderUrl for its commodity and buy URLs.
     */
    public static final String Jindian = "1";
    public static final String Lidian = "2";
    public static final String Shouyin = "3";

    /**
     * Each method in this run only concatenates BaseUrl with its matching API path and hands the
     * result to builderUrl with Jindian. To add a new endpoint, declare its path in API and copy
     * this pattern.
     */
    public static String URL_faceShoppingGuideStoreTask(){
        return builderUrl(BaseUrl + API.URL_faceShoppingGuideStoreTask,Jindian);
    };

    public static String URL_faceShoppingGuideSyncSchedule(){
        return builderUrl(BaseUrl + API.URL_faceShoppingGuideSyncSchedule,Jindian);
    };

    public static String URL_faceShoppingGuideSetSchedule(){
        return builderUrl(BaseUrl + API.URL_faceShoppingGuideSetSchedule,Jindian);
    };

    public static String URL_faceShoppingGuideMySchedule(){
        return builderUrl(BaseUrl + API.URL_faceShoppingGuideMySchedule,Jindian);
    };

    public static String URL_faceShoppingGuideMyTaskStatistics(){
        return builderUrl(BaseUrl + API.URL_faceShoppingGuideMyTaskStatistics,Jindian);
    };

    public static String URL_faceShoppingGuideMyTask(){
        return builderUrl(BaseUrl + API.URL_faceShoppingGuideMyTask,Jindian);
    };

    /**
     * The method name says GuidersTaskOverview, but the path is task_overview.
     * URL_faceShoppingGuideOverview further down builds the separate overview path.
     */
    public static String URL_faceShoppingGuideGuidersTaskOverview(){
        return builderUrl(BaseUrl + API.URL_faceShoppingGuideGuidersTaskOverview,Jindian);
    };
    public static String URL_faceShoppingGuideGuidersRank(){
        return builderUrl(BaseUrl + API.URL_faceShoppingGuideGuidersRank,Jindian);
    };

    public static String URL_faceShoppingGuideStoreRank(){
        return builderUrl(BaseUrl + API.URL_faceShoppingGuideStoreRank,Jindian);
    };

    public static String URL_faceShoppingGuideBindDistribute(){
        return builderUrl(BaseUrl + API.URL_faceShoppingGuideBindDistribute,Jindian);
    };

    public static String URL_faceShoppingGuideAddTask(){
        return builderUrl(BaseUrl + API.URL_faceShoppingGuideAddTask,Jindian);
    };

    public static String URL_faceShoppingGuideUpdateTask(){
        return builderUrl(BaseUrl + API.URL_faceShoppingGuideUpdateTask,Jindian);
    };

    public static String URL_faceShoppingGuideDeleteTask(){
        return builderUrl(BaseUrl + API.URL_faceShoppingGuideDeleteTask,Jindian);
    };

    public static String URL_faceShoppingGuideListTask(){
        return builderUrl(BaseUrl + API.URL_faceShoppingGuideListTask,Jindian);
    };
    public static String URL_faceShoppingGuideTaskDetail(){
        return builderUrl(BaseUrl + API.URL_faceShoppingGuideTaskDetail,Jindian);
    };
    public static String URL_faceShoppingGuideOverview(){
        return builderUrl(BaseUrl + API.URL_faceShoppingGuideOverview,Jindian);
    };
    /**
     * BindDistribute and StoreBindDistribute are distinct endpoints, bind_distribute and
     * store_bind_distribute, so pick the method whose path matches.
     */
    public static String URL_faceShoppingGuideStoreBindDistribute(){
        return builderUrl(BaseUrl + API.URL_faceShoppingGuideStoreBindDistribute,Jindian);
    };

    /**
     * The builders from here on use names that differ from the API constants they read. For
     * example, builderUrlGuiderDetail uses URL_UrlGuideDetail, and builderUrlUpdateGuider uses
     * URL_UrlUpdateGuide.
     */
    public static String builderUrlGetFaceDeviceGroupList(){
        return builderUrl(BaseUrl + API.URL_UrlGetFaceDeviceGroupList,Jindian);
    };

    public static String builderUrlFaceGuideList(){
        return builderUrl(BaseUrl + API.URL_UrlGetFaceGuideList,Jindian);
    };

    public static String builderUrlAddGuider(){
        return builderUrl(BaseUrl + API.URL_UrlAddGuider,Jindian);
    };

    public static String builderUrlDeleteGuider(){
        return builderUrl(BaseUrl + API.URL_UrlDeleteGuider,Jindian);
    };

    public static String builderUrlGuiderDetail(){
        return builderUrl(BaseUrl + API.URL_UrlGuideDetail,Jindian);
    };

    public static String builderUrlUpdateGuider(){
        return builderUrl(BaseUrl + API.URL_UrlUpdateGuide,Jindian);
    };

    public static String builderUrlGuiderBind(){
        return builderUrl(BaseUrl + API.URL_UrlGuiderBind,Jindian);
    };

    public static String builderUrlAgentSwitch(){
        return builderUrl(BaseUrl + API.URL_UrlAgentSwitch,Jindian);
    };

    public static String builderUrlSetAgent(){
        return builderUrl(BaseUrl + API.URL_UrlSetAgent,Jindian);
    };

    /**
     * The path behind this builder is guider_service_list, read from the URL_GuideCustomerList
     * constant.
     */
    public static String builderUrlFaceGuideCustomerList(){
        return builderUrl(BaseUrl + API.URL_GuideCustomerList,Jindian);
    };

    public static String builderUrlFaceIsGuider(){
        return builderUrl(BaseUrl + API.URL_IsGuider,Jindian);
    };

    /**
     * This builder passes Lidian rather than Jindian, the single exception among these builders,
     * so keep that code paired with this path when editing.
     */
    public static String builderUrlCustomerDyList(){
        return builderUrl(BaseUrl + API.URL_CustomerDyList,Lidian);
    };

    public static String builderUrlguiderImport(){
        return builderUrl(BaseUrl + API.URL_CustomerguiderImport,Jindian);
    };

    /**
     * builderPushMessageList builds get_push_message_list and builderUrlsetPushMessage builds
     * set_push_message. Only the first drops Url from its method name.
     */
    public static String builderPushMessageList(){
        return builderUrl(BaseUrl + API.URL_CustomerPushMessageList,Jindian);
    };

    public static String builderUrlsetPushMessage(){
        return builderUrl(BaseUrl + API.URL_CustomersetPushMessage,Jindian);
    };
}
