/*
 * Callback for one event action: success delivers a result, failure a VolleyEntity.
 */
package com.dramerio.model.event.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

public interface IEventDealCallback<T> {
    public void onEventDealSuccess(T t);

    public void onEventDealFailed(VolleyEntity entity);
}
