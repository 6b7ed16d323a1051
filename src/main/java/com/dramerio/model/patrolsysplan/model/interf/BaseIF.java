/*
 * Generic result callback: a typed value on success, or a message string on failure.
 */
package com.dramerio.model.patrolsysplan.model.interf;

public interface BaseIF<T> {
    void onSuccess(T t);

    void onFailed(String errorMessage);
}
