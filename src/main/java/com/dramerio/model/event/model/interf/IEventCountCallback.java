package com.dramerio.model.event.model.interf;

/**
 * Result of an event count request; a failure hands back the message only.
 */
public interface IEventCountCallback<T> {
    public void onEventCountHTTPSuccess(T t);

    public void onEventCountHTTPFailed(String errString);
}
