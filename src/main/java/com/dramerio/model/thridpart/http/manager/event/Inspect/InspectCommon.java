package com.dramerio.model.thridpart.http.manager.event.Inspect;

import com.dramerio.model.thridpart.http.Common;

public class InspectCommon  extends Common {
    public interface  API{
        /**
         * Paths end in "?" so callers can append query text directly.
         */
        String URL_GET_INSPECT_STATISTICS = "/dianjian/task/statistics?";//任务看板数据统计
        String URL_GET_INSPECT_STATISTICS_EXCEED = "/dianjian/task/task_statistics_exceed?";//任务看板超期数据统计
        String URL_GET_PLAN_LIST = "/dianjian/plan/list?";//点检计划列表
        String URL_GET_PLAN_DATA = "/dianjian/plan/data?";//一个计划的未处理、超期、不合格数
        String URL_GET_POINT_NAME_LIST = "/dianjian/point/name_list?";//点位名称列表
    }

    public static String getInspectURL(String api) {
        return builderUrl("http://event.api.company.example" + api, "2");
    }

    /**
     * Passes "2", where the exceed URL passes "1".
     */
    public static String getInspectHomeDataURL(){
        return builderUrl("http://event.api.company.example" + API.URL_GET_INSPECT_STATISTICS, "2");
    }

    public static String getInspectHomeExceedDataURL(){
        return builderUrl("http://event.api.company.example" + API.URL_GET_INSPECT_STATISTICS_EXCEED, "1");
    }

}
