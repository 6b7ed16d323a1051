/*
 * Builds full request URLs for the inspection service by joining a relative endpoint path to a
 * fixed host and passing the result through the inherited builderUrl with a second string
 * argument. The API interface holds the path constants, each ending in "?" so a caller's query
 * string can follow. getInspectURL serves any path and passes "2"; the two home helpers fix the
 * statistics paths.
 */
package com.dramerio.model.thridpart.http.manager.event.Inspect;

import com.dramerio.model.thridpart.http.Common;

public class InspectCommon  extends Common {
    /**
     * Paths only; none is usable until joined to the host by one of the methods below.
     */
    public interface  API{
        String URL_GET_INSPECT_STATISTICS = "/dianjian/task/statistics?";//任务看板数据统计
        String URL_GET_INSPECT_STATISTICS_EXCEED = "/dianjian/task/task_statistics_exceed?";//任务看板超期数据统计
        String URL_GET_PLAN_LIST = "/dianjian/plan/list?";//点检计划列表
        String URL_GET_PLAN_DATA = "/dianjian/plan/data?";//一个计划的未处理、超期、不合格数
        String URL_GET_POINT_NAME_LIST = "/dianjian/point/name_list?";//点位名称列表
        String URL_GET_PIC_LIST = "/dianjian/pic/list?";//计划的点检图片
        String URL_GET_PIC_COUNT = "/dianjian/pic/count?";//计划各页的图片数
        String URL_GET_SEARCH_CONDITION = "/dianjian/plan/search_condition?";//计划的门店、点位、点检人
        String URL_GET_EVENT_PROPERTY = "/dianjian/event/property?";//不合格项分类
        String URL_GET_EVENT_SERIOUS_PROPERTY = "/dianjian/event/serious_property?";//严重不合格项
        String URL_PIC_HANDLE = "/dianjian/pic/handle?";//处理一张点检图片
        String URL_GET_PLAN_MANAGE_LIST = "/dianjian/plan/manage_list?";//任务管理列表
        String URL_GET_PLAN_DETAIL = "/dianjian/plan/detail?";//任务详情
    }

    public static String getInspectURL(String api) {
        return builderUrl("http://event.api.company.example" + api, "2");
    }

    public static String getInspectHomeDataURL(){
        return builderUrl("http://event.api.company.example" + API.URL_GET_INSPECT_STATISTICS, "2");
    }

    public static String getInspectHomeExceedDataURL(){
        // Unlike the other two helpers this one passes "1" rather than "2" to builderUrl.
        return builderUrl("http://event.api.company.example" + API.URL_GET_INSPECT_STATISTICS_EXCEED, "1");
    }

}
