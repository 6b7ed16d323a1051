/*
 * Request contract whose methods all return void, so results arrive asynchronously rather than as
 * return values. Templates page by cursor, score and examine lists by page index, and tasks by
 * string page values.
 */
package com.dramerio.evaluation.http;

/**
 * 考评数据接口（结果经 EventBus 发出）
 */
public interface IEvaluationModel<T> {
    void getTemplateList(int count, String cursor);

    void getStoreScoreList(int count, int pageIndex, String storeIds, String templeateIds, String startTime, String endTime);

    void getExamineDataList(int count, int pageIndex, String storeIds, String missionIds, String startTime, String endTime, String sort, String user_id);

    void getTaskList(String pageSize, String page);

    void getTaskStoreList(String missionId);
}
