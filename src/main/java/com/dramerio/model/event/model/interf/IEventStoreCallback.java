/*
 * Callback for event store loading: HTTP success, HTTP failure text, or database success.
 */
package com.dramerio.model.event.model.interf;

public interface IEventStoreCallback<T> {
    public void onEventStoreHTTPFailed(String errString);

    public void onEventStoreHTTPSuccess(T t);

    public void onEventStoreDBSuccess(T t);
}
