package com.dramerio.model.event.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * Result of adding a comment; a failure hands back the whole VolleyEntity.
 */
public interface IEventCommentCallback<T> {
    public void onEventCommentSuccess(T t);

    public void onEventCommentFailed(VolleyEntity entity);
}
