/*
 * Generic result callback that delivers a typed value on success or a single message on failure.
 */
package com.dramerio.model.vrp.model.interf;

/**
 * 请求结果回调：失败时只带一条消息
 */
public interface BaseIF<T> {
    void onSuccess(T t);

    void onFailed(String errorMessage);
}
