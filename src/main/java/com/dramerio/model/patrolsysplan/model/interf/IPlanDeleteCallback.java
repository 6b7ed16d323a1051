/*
 * Delete result, also used for image deletion, where the payload is Void.
 */
package com.dramerio.model.patrolsysplan.model.interf;

public interface IPlanDeleteCallback<T> {
    void onPlanDeleteSuccess(T t);

    void onPlanDeleteFailed(String errorMessage);
}
