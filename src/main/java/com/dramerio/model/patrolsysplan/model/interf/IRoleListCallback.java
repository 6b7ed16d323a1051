/*
 * Role list from cache or network, with a network failure reported as text.
 */
package com.dramerio.model.patrolsysplan.model.interf;

public interface IRoleListCallback<T> {
    void onRoleListDBSuccess(T t);

    void onRoleListHTTPSuccess(T t);

    void onRoleListHTTPFailed(String errorMessage);
}
