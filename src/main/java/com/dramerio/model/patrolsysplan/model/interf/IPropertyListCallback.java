/*
 * Property list from cache or network, and only a network failure is reported, as text.
 */
package com.dramerio.model.patrolsysplan.model.interf;

public interface IPropertyListCallback<T> {
    void onPropertyListDBSuccess(T t);

    void onPropertyListHTTPSuccess(T t);

    void onPropertyListHTTPFailed(String errorMessage);
}
