package com.dramerio.model.thridpart.http.manager.event.Inspect;

import com.dramerio.model.thridpart.http.Common;

public class InspectCommon  extends Common {
    public interface  API{
        /**
         * Paths end in "?" so callers can append query text directly.
         */
        String URL_GET_INSPECT_STATISTICS = "/dianjian/task/statistics?";//任务看板数据统计
        String URL_GET_INSPECT_STATISTICS_EXCEED = "/dianjian/task/task_statistics_exceed?";//任务看板超期数据统计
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
