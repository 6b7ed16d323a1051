/*
 * Callback for an event list, with database success plus separate HTTP and timeout success/failure
 * pairs whose failures carry text.
 */
package com.dramerio.model.event.model.interf;

public interface IEventListCallback<T> {
    public void onEventListDBSuccess(T t);

    public void onEventListHTTPFailed(String errString);
    public void onEventListHTTPSuccess(T t);

    public void onTimeOutEventListFail(String errString);
    public void onTimeOutEventListSuccess(T t);
}
