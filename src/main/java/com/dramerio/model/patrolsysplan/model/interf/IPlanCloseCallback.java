/*
 * Result of closing a plan: the typed value on success, or error text on failure.
 */
package com.dramerio.model.patrolsysplan.model.interf;

public interface IPlanCloseCallback<T> {
    void onPlanCloseSuccess(T t);

    void onPlanCloseFailed(String errorMessage);
}
