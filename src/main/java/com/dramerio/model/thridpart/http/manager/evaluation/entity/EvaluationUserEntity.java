/*
 * Lists a mission's executors as user id and name pairs directly in data, with no items wrapper.
 */
package com.dramerio.model.thridpart.http.manager.evaluation.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 任务的执行人（/user/getExecutor）
 */
public class EvaluationUserEntity extends BaseEntity {
    public List<Data> data;

    public static class Data {
        public String user_id;
        public String user_name;
    }
}
