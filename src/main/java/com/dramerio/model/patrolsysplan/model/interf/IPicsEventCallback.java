/*
 * Result of a picture event load: the typed value on success, or error text on failure.
 */
package com.dramerio.model.patrolsysplan.model.interf;

public interface IPicsEventCallback<T> {
    void onPicsEventSuccess(T t);

    void onPicsEventFailed(String errorMessage);
}
