package com.dramerio.model.event.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * Result of an event create request; a failure hands back the whole VolleyEntity.
 */
public interface IEventCreateCallback<T> {
    public void onEventCreateSuccess(T t);

    public void onEventCreateFailed(VolleyEntity entity);
}
