/*
 * Collects the /youxun request paths and one static builder per path. Every builder follows the
 * same pattern: it puts the same fixed http host in front of one path constant, passes that string
 * with "1" as the second argument to builderUrl inherited from Common, and returns what that call
 * gives back. No state is kept, so the builders can be called in any order.
 */
package com.dramerio.model.thridpart.http.manager.patrolshop;

import com.dramerio.model.thridpart.http.Common;

public class PatrolshopComm extends Common {

    public interface API {
        String URL_youxunPlanCheckitems = "/youxun/plan/checkitems?";
        String URL_yyouxunPlanCheckdetail = "/youxun/plan/checkdetail?";
        String URL_youxunPlanCommit = "/youxun/plan/commit?";
        String URL_youxuntukulist = "/youxun/pic/list?";
        String URL_youxunStatistic = "/youxun/statistic/total?";
        String URL_youxunAIStatistic = "/youxun/statistic/aidealitems?";
        String URL_youxunViolationItem_sort = "/youxun/statistic/offlineitemssort?";
        String URL_youxunViolationStore_sort = "/youxun/statistic/offlinestoresort?";
        String URL_youxunWarningList ="/youxun/warning/list?";
        String URL_youxunPlanList = "/youxun/plan/list?";
        String URL_youxunStatisticStoretrend = "/youxun/statistic/storetrend?";
        String URL_youxunPicDelete = "/youxun/pic/delete?";
        String URL_youxunCommitList = "/youxun/commit/list?";
        String URL_youxunCommitDetail = "/youxun/commit/detail?";
        String URL_youxun_pic_add = "/youxun/pic/add?";
    }

    /**
     * The host literal is repeated in each builder rather than held in a constant, so moving to
     * another host means changing every method below.
     */
    public static String builderURL_youxun_pic_add(){
        return builderUrl("http://standard.api.cloudvideo.example" + PatrolshopComm.API.URL_youxun_pic_add, "1");
    }


    public static String builderURL_youxunPlanCheckitems() {
        return builderUrl("http://standard.api.cloudvideo.example" + PatrolshopComm.API.URL_youxunPlanCheckitems, "1");
    }

    public static String builderURL_youxunPlanCheckdetail() {
        return builderUrl("http://standard.api.cloudvideo.example" + PatrolshopComm.API.URL_yyouxunPlanCheckdetail, "1");
    }

    public static String builderURL_youxun_plan_commit() {
        return builderUrl("http://standard.api.cloudvideo.example" + PatrolshopComm.API.URL_youxunPlanCommit, "1");
    }


    /**
     * Despite its name, this builder resolves to the /youxun/pic/list path, the same pic family
     * that the add and delete builders use.
     */
    public static String builderURL_youxun_tukulist() {
        return builderUrl("http://standard.api.cloudvideo.example" + PatrolshopComm.API.URL_youxuntukulist, "1");
    }

    public static String builderURL_youxun_Statistic() {
        return builderUrl("http://standard.api.cloudvideo.example" + PatrolshopComm.API.URL_youxunStatistic, "1");
    }

    /**
     * Resolves to /youxun/statistic/aidealitems, which sits beside the total and storetrend
     * statistic paths.
     */
    public static String builderURL_youxun_AIStatistic() {
        return builderUrl("http://standard.api.cloudvideo.example" + PatrolshopComm.API.URL_youxunAIStatistic, "1");
    }

    /**
     * This builder and the next map violation-named methods onto the offlineitemssort and
     * offlinestoresort paths.
     */
    public static String builderURL_youxun_ViolationItem_sort(){
        return builderUrl("http://standard.api.cloudvideo.example" + PatrolshopComm.API.URL_youxunViolationItem_sort, "1");
    }

    public static String builderURL_youxun_ViolationStore_sort(){
        return builderUrl("http://standard.api.cloudvideo.example" + PatrolshopComm.API.URL_youxunViolationStore_sort, "1");
    }

    public static String builderURL_youxun_WarningList(){
        return  builderUrl("http://standard.api.cloudvideo.example" + PatrolshopComm.API.URL_youxunWarningList, "1");
    }

    public static String builderURL_youxun_PlanList(){
        return builderUrl("http://standard.api.cloudvideo.example" + PatrolshopComm.API.URL_youxunPlanList, "1");
    }

    public static String builderURL_youxun_StatisticStoretrend(){
        return builderUrl("http://standard.api.cloudvideo.example" + PatrolshopComm.API.URL_youxunStatisticStoretrend, "1");
    }

    public static String builderURL_youxunPicDelete(){
        return builderUrl("http://standard.api.cloudvideo.example" + PatrolshopComm.API.URL_youxunPicDelete, "1");
    }

    /**
     * The last two builders share the /youxun/commit prefix and differ only in the list or detail
     * segment.
     */
    public static String builderURL_youxun_CommitList(){
        return builderUrl("http://standard.api.cloudvideo.example" + PatrolshopComm.API.URL_youxunCommitList, "1");
    }

    public static String builderURL_youxun_CommitDetail(){
        return builderUrl("http://standard.api.cloudvideo.example" + PatrolshopComm.API.URL_youxunCommitDetail, "1");
    }

}
