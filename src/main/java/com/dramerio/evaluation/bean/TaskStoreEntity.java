/*
 * Response wrapper for one task's stores; the items sit under data, and the transient isSuccess
 * defaults to false.
 */
package com.dramerio.evaluation.bean;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 任务下的门店（mission/store/all）；isSuccess 由请求方设置
 */
public class TaskStoreEntity extends BaseEntity {
    public transient boolean isSuccess;
    public Data data;

    public static class Data {
        public List<TaskStoreInfoBean> items;
    }
}
