package com.dramerio.model.event.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * Result of an event detail request; a failure hands back the whole VolleyEntity.
 */
public interface IEventDetailCallback<T> {
    public void onEventDetailSuccess(T t);

    public void onEventDetailFailed(VolleyEntity entity);
}
